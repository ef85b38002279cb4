/*
 * Holds one angle rule parsed from a text line: an element triple and an inclusive range that
 * Angles tests single angles and angle sums against.
 */
package cyralia;

import java.util.Arrays;
import java.util.StringTokenizer;

public class AtomAngle {

    private char[] atomTypes;
    private double[] minMax;

    public AtomAngle(String line) {
        // Tokens are split on spaces and tabs. The first token's characters are sorted so they
        // compare equal to keys built by Angles.atomsChars.
        StringTokenizer lineSplit = new StringTokenizer(line, " \t ");
        atomTypes = lineSplit.nextToken().trim().toCharArray();
        Arrays.sort(atomTypes);
        minMax = new double[2];
        minMax[0] = Double.parseDouble(lineSplit.nextToken().trim());
        minMax[1] = Double.parseDouble(lineSplit.nextToken().trim());
    }

    /**
     * Both bounds are inclusive.
     */
    public boolean checkAngle(double angle) {
        if (angle >= minMax[0] && angle <= minMax[1]) {
            return true;
        }
        return false;
    }

    /**
     * Only the first three characters are compared, so both arrays need at least three elements.
     */
    public boolean checkAtoms(char[] atoms) {
        if (atomTypes[0] == atoms[0] && atomTypes[1] == atoms[1] && atomTypes[2] == atoms[2]) {
            return true;
        }
        return false;
    }
}
