/*
 * Checks whether four atoms around a zinc position have acceptable angles, using limits read from
 * a classpath resource. The constructor must run first: the resource's first line sets the range
 * for each pairwise angle at the zinc, the second sets the range for the centroid-based angle, and
 * every later line sets a range for the angle sum of one element triple. verifyZn_4Atom measures
 * the six pairwise angles with angleCal and tests each one against the first range. The other
 * checks reuse the same helpers and AtomAngle lookups.
 */
package cyralia;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.LinkedList;

import bridano.Atom;
import bridano.Tern;

public class Angles {

    /**
     * Range from the resource's first line; checkAngles applies it to every pairwise angle.
     */
    private AtomAngle angle1;
    /**
     * Range from the resource's second line; check3Atom_Zn_Atom applies it to the angles that use
     * a three-atom centroid.
     */
    private AtomAngle angle4;
    /**
     * Limits keyed by sorted element triples. check3AngleSum scans them in file order, so the
     * first matching line wins.
     */
    private LinkedList<AtomAngle> atomAngleList;

    public Angles(String path) throws FileNotFoundException, IOException {
        // The path is resolved through the CyraLia class, so it names a classpath resource. The
        // two readLine calls must come before the loop because the first two lines have fixed
        // roles.
        BufferedReader fileInput = new BufferedReader(new InputStreamReader(CyraLia.class.getResourceAsStream(path)));
        angle1 = new AtomAngle(fileInput.readLine());
        angle4 = new AtomAngle(fileInput.readLine());
        atomAngleList = new LinkedList<>();
        // Each remaining line becomes an AtomAngle, so each one must hold the three tokens
        // AtomAngle parses.
        while (fileInput.ready()) {
            atomAngleList.add(new AtomAngle(fileInput.readLine()));
        }
        fileInput.close();
    }

    public boolean verifyZn_4Atom(Tern zn, Atom a1, Atom a2, Atom a3, Atom a4) {
        // Index layout: 0 = a1–a2, 1 = a1–a3, 2 = a1–a4, 3 = a2–a3, 4 = a2–a4, 5 = a3–a4.
        // check3AngleSums reads sums with this same layout.
        double[] angleS = new double[6];
        angleS[0] = angleCal(zn, a1, a2);
        angleS[1] = angleCal(zn, a1, a3);
        angleS[2] = angleCal(zn, a1, a4);
        angleS[3] = angleCal(zn, a2, a3);
        angleS[4] = angleCal(zn, a2, a4);
        angleS[5] = angleCal(zn, a3, a4);        
        if (!checkAngles(angleS)) {
            return false;
        }
        return true;
    }
    
    /**
     * Each call leaves out one atom, averages the other three into a centroid and measures it
     * against zn and the left-out atom. The first out-of-range angle stops the check.
     */
    private boolean check3Atom_Zn_Atom(Tern zn, Atom a1, Atom a2, Atom a3, Atom a4) {
        if(!angle4.checkAngle(threeAtom_Zn_Atom(a1, a2, a3, zn, a4))) {
            return false;
        }
        if(!angle4.checkAngle(threeAtom_Zn_Atom(a1, a2, a4, zn, a3))) {
            return false;
        }
        if(!angle4.checkAngle(threeAtom_Zn_Atom(a1, a4, a3, zn, a2))) {
            return false;
        }
        if(!angle4.checkAngle(threeAtom_Zn_Atom(a4, a2, a3, zn, a1))) {
            return false;
        }
        return true;
    }

    private double threeAtom_Zn_Atom(Atom a1, Atom a2, Atom a3, Tern zn, Atom b) {
        // Plain arithmetic mean per axis; for example, x values 0, 3 and 6 give 3.0.
        Tern a123 = new Tern((a1.getCoord().x() + a2.getCoord().x() + a3.getCoord().x()) / 3.0,
                (a1.getCoord().y() + a2.getCoord().y() + a3.getCoord().y()) / 3.0,
                (a1.getCoord().z() + a2.getCoord().z() + a3.getCoord().z()) / 3.0);
        return Tern.angleInDeg(a123, zn, b.getCoord());
    }

    private boolean checkAngles(double[] angles) {
        for (double one : angles) {
            if (!angle1.checkAngle(one)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each triple sums the three pairwise angles among its own atoms. For a1, a2, a3 that means
     * indexes 0 (a1–a2), 1 (a1–a3) and 3 (a2–a3).
     */
    private boolean check3AngleSums(double[] angles, Atom a1, Atom a2, Atom a3, Atom a4) {
        if (!check3AngleSum(atomsChars(a1, a2, a3), angles[0] + angles[1] + angles[3])) {
            return false;
        }
        if (!check3AngleSum(atomsChars(a1, a2, a4), angles[0] + angles[2] + angles[4])) {
            return false;
        }
        if (!check3AngleSum(atomsChars(a1, a3, a4), angles[1] + angles[2] + angles[5])) {
            return false;
        }
        if (!check3AngleSum(atomsChars(a2, a3, a4), angles[3] + angles[4] + angles[5])) {
            return false;
        }
        return true;
    }

    /**
     * Returns the verdict of the first entry whose sorted elements equal atoms. If no entry
     * matches, it prints an error and returns true, so an unlisted triple never rejects.
     */
    private boolean check3AngleSum(char[] atoms, double anglesum) {
        boolean flagFound = false;
        for (AtomAngle one : atomAngleList) {
            if (one.checkAtoms(atoms)) {
                flagFound = true;
                return one.checkAngle(anglesum);
            }
        }
        if (!flagFound) {
            System.out.println("Error: angle atom not found!\t" + atoms[0] + atoms[1] + atoms[2]);
            return true;
        }
        return false;
    }

    /**
     * Sorting makes the key independent of atom order: elements S, N, S give N, S, S, which
     * matches how AtomAngle stores its own key.
     */
    public char[] atomsChars(Atom aone, Atom atwo, Atom athree) {
        char[] atoms = new char[3];
        atoms[0] = aone.element();
        atoms[1] = atwo.element();
        atoms[2] = athree.element();
        Arrays.sort(atoms);
        return atoms;
    }

    /**
     * zn is passed as the middle argument of Tern.angleInDeg, with the two atom coordinates on
     * either side.
     */
    private double angleCal(Tern zn, Atom a1, Atom a2) {
        return Tern.angleInDeg(a1.getCoord(), zn, a2.getCoord());
    }
}
