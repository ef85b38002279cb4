/*
 * Holds one zinc binding site, made of a structure ID, a chain and a set of residue IDs, parsed
 * from a tab separated line in one of three layouts. IoUR measures the overlap of two sites'
 * residue IDs, which equal and integrate compare with a cutoff, and compareTo orders sites by
 * chain and first residue ID. The boolean-flag constructor sets the fields its layout lacks to -1
 * or null so that toString leaves them out.
 */
package performance;

import java.util.Arrays;
import java.util.StringTokenizer;

public class DataZnSite implements Comparable<DataZnSite> {
    private String pdbID;  //pdb ID
    private int znAtomNum;
    private char chainID;
    private int resSum;
    private String[] resIDs;
    private int[] resNums;
    private String pattern;
    private int rotComSum;
    private double ratio;
    
    /**
     * Reads pdbID, chain, resSum and resSum residue IDs; predicted lines (flagResult true) then
     * carry rotComSum and resSum residue numbers, while real lines carry pattern and znAtomNum.
     */
    public DataZnSite(String line, boolean flagResult) {
        StringTokenizer lineSplit = new StringTokenizer(line, "\t");
        pdbID = lineSplit.nextToken().trim();
        chainID = lineSplit.nextToken().trim().charAt(0);
        resSum = Integer.parseInt(lineSplit.nextToken().trim());
        resIDs = new String[resSum];
        for (int i = 0; i < resSum; i++) {
            resIDs[i] = lineSplit.nextToken().trim();
        }
        // Sorting makes resIDs[0] the smallest ID, which compareTo relies on; resNums keep their
        // line order and are not sorted with them.
        Arrays.sort(resIDs);
        if (flagResult) {
            rotComSum = Integer.parseInt(lineSplit.nextToken().trim());
            resNums = new int[resSum];
            for (int i = 0; i < resSum; i++) {
                resNums[i] = Integer.parseInt(lineSplit.nextToken().trim());
            }
            ratio = 0;
            pattern = null;
            znAtomNum = -1;
        }
        else {
            pattern = lineSplit.nextToken().trim();
            znAtomNum = Integer.parseInt(lineSplit.nextToken().trim());
            rotComSum = -1;
            ratio = -1.0;
        }
    }
    
    /**
     * True when any two residue numbers differ by exactly one, e.g. 44 and 45; it reads resNums,
     * which only the predicted layout fills.
     */
    public boolean checkNBRes() {
        for (int i = 0; i < resSum - 1; i++) {
            for (int ii = i; ii < resSum; ii++) {
                if (resNums[i] == (resNums[ii] + 1) || resNums[i] == (resNums[ii] - 1)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads pdbID, znAtomNum, pattern, chain and the first residue ID, then for each further
     * residue a chain token followed by its ID; a chain different from the first is reported, but
     * the residue is still kept.
     */
    public DataZnSite(String line, int resnum) {
        StringTokenizer lineSplit = new StringTokenizer(line, "\t");
        pdbID = lineSplit.nextToken();
        znAtomNum = Integer.parseInt(lineSplit.nextToken());
        pattern = lineSplit.nextToken();
        char newchainid;
        chainID = lineSplit.nextToken().charAt(0);
        resIDs = new String[resnum];
        resIDs[0] = lineSplit.nextToken();
        for (int numi = 1; numi < resnum; numi++) {
            if ((newchainid = lineSplit.nextToken().charAt(0)) != chainID) {
                System.out.println("Error: Across chain: " + pdbID + "\t" + znAtomNum + "\t" + chainID + "\t" + newchainid);
            }
            resIDs[numi] = lineSplit.nextToken();
        }
        Arrays.sort(resIDs);
    }
        
    public boolean equal(DataZnSite other, double iourcutoff) {
        if (IoUR(other) >= iourcutoff) {
            return true;
        }
        else {
            return false;
        }
    }
    
    public boolean integrate(DataZnSite other, double intiourcutoff) {
        if (IoUR(other) >= intiourcutoff) {
            return true;
        }
        else {
            return false;
        }
    }
    
    //intersection over union of the residue IDs, zero across different chains
    public double IoUR(DataZnSite other) {
        // Counts IDs of this site found in the other and divides by the size of the union; e.g.
        // {X1, X2, X3} and {X2, X3, X4} share 2 of 4, giving 0.5.
        int EqualSum = 0;
        if (chainID == other.chainID) {
            for (int i = 0; i < resIDs.length; i++) {
                for (int j = 0; j < other.resIDs.length; j++) {
                    if (resIDs[i].equals(other.resIDs[j])) {
                        EqualSum++;
                        break;
                    }
                }
            }
        }
        return ((double)EqualSum / (resIDs.length + other.resIDs.length - EqualSum));
    }

    /**
     * The same count as the numerator of IoUR, without the division.
     */
    public int equalSum(DataZnSite other) {
        int EqualSum = 0;
        if (chainID == other.chainID) {
            for (int i = 0; i < resIDs.length; i++) {
                for (int j = 0; j < other.resIDs.length; j++) {
                    if (resIDs[i].equals(other.resIDs[j])) {
                        EqualSum++;
                        break;
                    }
                }
            }
        }
        return (EqualSum);
    }
    
    public String pdbID() {
        return pdbID;
    }
    
    public char chainID() {
        return chainID;
    }
    
    public String resIDs2String() {
        String str = "";
        for (String one : resIDs) {
            str += one + "\t";
        }
        return str.trim();
    }
    
    public void setRatio(int sum) {
        // Share of the group total passed in by DataZnPDB.processList.
        ratio = (double)rotComSum / sum;
    }
    
    public double ratio() {
        return ratio;
    }
    
    public String toString() {
        // The -1 and null sentinels drop the fields that the site's layout lacks, and the final
        // trim removes the trailing tab when ratio is left out.
        return (pdbID + "\t" + chainID + "\t" + resIDs2String() + "\t" + (pattern == null ? "" : (pattern + "\t")) + (znAtomNum == -1 ? "" : (znAtomNum + "\t")) 
                + (rotComSum == -1 ? "" : (rotComSum + "\t")) + (ratio == -1.0 ? "" : ratio)).trim();
    }
    
    public int rotComSum() {
        return rotComSum;
    }
    
    public int resSum() {
        return resSum;
    }
    
    @Override
    public int compareTo(DataZnSite o) {
        // indexOf gives a chain's place in the alphabet, and -1 for any other character, which
        // sorts before A; equal chains fall back to comparing the sorted first residue IDs as
        // strings.
        String Chains = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        int thiscid = Chains.indexOf(chainID);
        int othercid = Chains.indexOf(o.chainID);
        if (thiscid != othercid) {
            return thiscid - othercid;
        }
        else {
            return resIDs[0].compareTo(o.resIDs[0]);
        }
    }
}
