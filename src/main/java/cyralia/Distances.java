/*
 * Checks interatomic distances of a zinc site model against pair limits read from a classpath
 * resource. Each limit is found by a sorted pair of type names, and the first matching line
 * decides. A pair with no line only prints an error and passes. The verify methods test each
 * non-zinc atom of the site residues against the zinc position, optionally also against an OX
 * atom. The chain-wide variants also test every atom of nearby residues whose serial is not
 * listed.
 */
package cyralia;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.LinkedList;

import bridano.Atom;
import bridano.ProteinChain;
import bridano.Residue;
import bridano.Tern;

public class Distances {

    /**
     * Pair limits in file order; checkDist returns at the first match.
     */
    private LinkedList<AtomDist> atomDistList;

    public Distances(String path) throws FileNotFoundException, IOException {
        // Classpath resource read through the CyraLia class. Blank lines are skipped, and every
        // other line must parse as an AtomDist.
        BufferedReader fileInput = new BufferedReader(new InputStreamReader(CyraLia.class.getResourceAsStream(path)));
        atomDistList = new LinkedList<>();
        while (fileInput.ready()) {
            String line = fileInput.readLine();
            if (!line.isEmpty()) {
                atomDistList.add(new AtomDist(line));
            }
        }
        fileInput.close();
    }

    /**
     * Returns false at the first distance out of range. The first loop covers the site residues;
     * the second covers the other residues near the zinc.
     */
    public boolean verifyUnitModel(UnitModel unitmodel, ProteinChain prot, LinkedList<String> seriallist) { //only check zn-4atom residues and close residues
        for (ZnResidue znres : unitmodel.ZnResidueList()) {
            for (Atom atom : znres.getNonZnAtom()) {
                if (!checkResNonZnAtom(unitmodel.Zn(), atom)) {
                    return false;
                }
                // The OX check runs only when the model has an OX atom, and it uses that atom's
                // full name as one side of the pair.
                if(unitmodel.OX()!=null)if (!checkOXResNonZnAtom(unitmodel.OX(), atom)) {
                    return false;
                }
            }
        }

        // Residues whose serial is in seriallist are skipped. The others count as near when the
        // squared CA–zinc distance is below 169, which is 13 squared; comparing squares avoids a
        // square root.
        for (int pos = 0; pos < prot.size(); pos++) {
            if (!seriallist.contains(prot.getSerial(pos))) {
                Residue res = prot.buildPosition(pos, 0);
                if (unitmodel.Zn().distSquare(res.CA().getCoord()) < 169.0) {
                    for (Atom a : res.getAllAtoms()) {
                        if (!checkResNonZnAtom(unitmodel.Zn(), a)) {
                            return false;
                        }
                        if(unitmodel.OX()!=null)if (!checkOXResNonZnAtom(unitmodel.OX(), a)) {
                            return false;
                        }
                    }
                }
            }
        }

        return true;
    }
    
    /**
     * Checks only the site residues against the zinc, with no neighbours and no OX.
     */
    public boolean verifyUnitModel(UnitModel unitmodel) { //only check zn-4atom residues
        for (ZnResidue znres : unitmodel.ZnResidueList()) {
            for (Atom atom : znres.getNonZnAtom()) {
                if (!checkResNonZnAtom(unitmodel.Zn(), atom)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Same as the three-argument verifyUnitModel but without the OX checks.
     */
    public boolean verify4ResUnitModel(UnitModel unitmodel, ProteinChain prot, LinkedList<String> seriallist) {
        for (ZnResidue znres : unitmodel.ZnResidueList()) {
            for (Atom atom : znres.getNonZnAtom()) {
                if (!checkResNonZnAtom(unitmodel.Zn(), atom)) {
                    return false;
                }
            }
        }
        for (int pos = 0; pos < prot.size(); pos++) {
            if (!seriallist.contains(prot.getSerial(pos))) {
                Residue res = prot.buildPosition(pos, 0);
                if (unitmodel.Zn().distSquare(res.CA().getCoord()) < 169.0) {
                    for (Atom a : res.getAllAtoms()) {
                        if (!checkResNonZnAtom(unitmodel.Zn(), a)) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    public boolean verifyZn_4Atom(Tern zn, Atom a1, Atom a2, Atom a3, Atom a4) {
        if (!checkZn_4Atom(zn, a1, a2, a3, a4)) {
            return false;
        }
        return true;
    }

    private boolean checkZn_4Atom(Tern zn, Atom a1, Atom a2, Atom a3, Atom a4) {
        if (!checkZn_Atom(zn, a1)) {
            return false;
        }
        if (!checkZn_Atom(zn, a2)) {
            return false;
        }
        if (!checkZn_Atom(zn, a3)) {
            return false;
        }
        if (!checkZn_Atom(zn, a4)) {
            return false;
        }
        return true;
    }

    private boolean checkZn_Atom(Tern zn, Atom a) {
        String[] atomTypes = new String[2];
        // Uses the full trimmed atom name rather than the single type character used by
        // checkResNonZnAtom, so this path needs table lines keyed by full names.
        atomTypes[0] = a.getName().trim();
        atomTypes[1] = "Zn";
        Arrays.sort(atomTypes);
        return checkDist(atomTypes, zn.distance(a.getCoord()));
    }
    
    private boolean checkOXResNonZnAtom(Atom ox, Atom a) {
        String[] atomTypes = new String[2];
        // The type is the second character of the raw name. A name such as " SG" gives "S", which
        // sorts with "Zn" into ["S", "Zn"].
        atomTypes[0] = a.getName().charAt(1) + "";
        atomTypes[1] = ox.getName();
        Arrays.sort(atomTypes);
        return checkDist(atomTypes, ox.getCoord().distance(a.getCoord()));           
    }
    
    private boolean checkResNonZnAtom(Tern zn, Atom a) {
        String[] atomTypes = new String[2];
        atomTypes[0] = a.getName().charAt(1) + "";
        atomTypes[1] = "Zn";
        Arrays.sort(atomTypes);
        return checkDist(atomTypes, zn.distance(a.getCoord()));           
    }

    /**
     * All six unordered pairs of the four atoms are tested, and the first failure stops the check.
     */
    private boolean check4Atom(Atom a1, Atom a2, Atom a3, Atom a4) {
        if (!check2ZnAtom(a1, a2)) {
            return false;
        }
        if (!check2ZnAtom(a1, a3)) {
            return false;
        }
        if (!check2ZnAtom(a1, a4)) {
            return false;
        }
        if (!check2ZnAtom(a2, a3)) {
            return false;
        }
        if (!check2ZnAtom(a2, a4)) {
            return false;
        }
        if (!check2ZnAtom(a3, a4)) {
            return false;
        }
        return true;
    }

    private boolean check2ZnAtom(Atom a1, Atom a2) {
        String[] atomTypes = new String[2];
        // Full trimmed names of both atoms form the key.
        atomTypes[0] = a1.getName().trim();
        atomTypes[1] = a2.getName().trim();
        Arrays.sort(atomTypes);
        return checkDist(atomTypes, a1.distance(a2));
    }

    /**
     * Each unordered residue pair is tested once (i < ii), so 4 residues give 6 pairs.
     */
    private boolean checkGeneralAtoms(LinkedList<ZnResidue> zrlist) {
        int zrsum = zrlist.size();
        for (int i = 0; i < zrsum - 1; i++) {
            for (int ii = i + 1; ii < zrsum; ii++) {
                if (!check2ResGeneralAtoms(zrlist.get(i), zrlist.get(ii))) {
                    return false;
                }
            }

        }
        return true;
    }

    /**
     * Every atom of one residue is tested against every atom of the other.
     */
    private boolean check2ResGeneralAtoms(ZnResidue zr1, ZnResidue zr2) {
        for (Atom a1 : zr1.getAllAtom()) {
            for (Atom a2 : zr2.getAllAtom()) {
                if (!check2GeneralAtom(a1, a2)) {
                    return false;
                }
            }
        }
        return true;
    }

    private boolean check2GeneralAtom(Atom a1, Atom a2) {
        String[] atomTypes = new String[2];
        atomTypes[0] = a1.getName().charAt(1) + "";
        atomTypes[1] = a2.getName().charAt(1) + "";
        Arrays.sort(atomTypes);
        return checkDist(atomTypes, a1.distance(a2));
    }

    /**
     * Linear scan in which the first matching line decides. A missing pair prints an error and
     * returns true, so a gap in the table never rejects.
     */
    private boolean checkDist(String[] atoms, double dist) {
        for (AtomDist one : atomDistList) {
            if (one.checkAtoms(atoms)) {
                return one.checkDist(dist);
            }
        }
        System.out.println("Error: distance atom not found!\t" + atoms[0] + atoms[1]);
        return true;
    }
}
