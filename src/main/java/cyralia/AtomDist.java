/*
 * Holds one distance rule parsed from a text line: a pair of atom type names and a range that
 * Distances tests interatomic distances against.
 */
package cyralia;

import java.util.Arrays;
import java.util.StringTokenizer;

public class AtomDist {

    private String[] atomTypes;
    private double[] minMax;

    public AtomDist(String line) {
        StringTokenizer lineSplit = new StringTokenizer(line, " \t ");
        atomTypes = new String[2];
        atomTypes[0] = lineSplit.nextToken().trim();
        atomTypes[1] = lineSplit.nextToken().trim();
        // Sorting the pair lets a line written in either order match the sorted keys built by
        // Distances.
        Arrays.sort(atomTypes);
        minMax = new double[2];
        String str = lineSplit.nextToken().trim(); 
        // "Min" becomes -1, so every non-negative distance passes the lower bound. "Max" below
        // becomes Double.MAX_VALUE, leaving no upper bound.
        minMax[0] = str.equals("Min") ? -1 : Double.parseDouble(str);
        str = lineSplit.nextToken().trim();
        minMax[1] = str.equals("Max") ? Double.MAX_VALUE : Double.parseDouble(str);
    }

    public boolean checkDist(double dist) {
        if (dist >= minMax[0] && dist <= minMax[1]) {
            return true;
        }
        return false;
    }

    /**
     * Exact, case-sensitive comparison, so the caller must sort its pair the same way.
     */
    public boolean checkAtoms(String[] atoms) {
        if (atomTypes[0].equals(atoms[0]) && atomTypes[1].equals(atoms[1])) {
            return true;
        }
        return false;
    }
}
