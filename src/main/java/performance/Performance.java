/*
 * Measures how well predicted zinc sites match real ones. The constructor loads both files through
 * DataZnPDB.getList, removing neighbouring-residue predictions when rn is set. cal pairs groups
 * with the same structure ID and chain, sums their TP, FP and FN counts, writes the per-site log
 * to Performance.cal and prints sensitivity and precision.
 */
package performance;

import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.LinkedList;

import cyralia.CyraLia;

public class Performance {
    private LinkedList<DataZnPDB> pdbResultList;
    private LinkedList<DataZnPDB> dataZnPDBList;
    private int resUnitSum;
    private double ioURCutoff;
    private boolean removeNeighbour;
    private int P;
    /**
     * Running totals of TP, FP and FN across every compared pair, summed by add3Array.
     */
    private int[] TPFPFN = {0, 0, 0};
    
    public Performance(String pdbresultpath, String dataznpdbpath, double iourcutoff, boolean rn) throws FileNotFoundException, IOException {
        resUnitSum = CyraLia.resSum;
        removeNeighbour = rn;
        pdbResultList = DataZnPDB.getList(resUnitSum, pdbresultpath, true, removeNeighbour);
        dataZnPDBList = DataZnPDB.getList(resUnitSum, dataznpdbpath, false, false);
        ioURCutoff = iourcutoff;
    }
    
    public void cal() throws IOException {
        // P counts every real site, including those in groups with no prediction group to pair
        // with.
        P = 0;
        for (DataZnPDB one : dataZnPDBList) {
            P += one.znSiteList().size();
        }
        PrintWriter outFile = new PrintWriter(new FileWriter("Performance.cal"));
        int compareSum = 0;
        // Real groups without a matching prediction group add no FN, and unmatched prediction
        // groups add no FP.
        for (DataZnPDB dataOne : dataZnPDBList) {
            for (DataZnPDB resultOne : pdbResultList) {
                if (dataOne.pdbID().equals(resultOne.pdbID()) && (dataOne.chainID() == resultOne.chainID())) {
                    add3Array(dataOne.calTPFPFN(resultOne, outFile, ioURCutoff));
                    compareSum++;
                }
            }
        }
        System.out.println("Note: compare sum: " + compareSum);
        // Sn is TP/(TP+FN) and Pr is TP/(TP+FP); e.g. TP 8, FN 2 and FP 4 give Sn 0.8 and Pr about
        // 0.667.
        String outString = "\r\nNote: performance (P\tTP\tFP\tFN)\r\n"
                + P + "\t" + TPFPFN[0] + "\t" + TPFPFN[1] + "\t" + TPFPFN[2]
                + "\r\nSn:\t" + (double)TPFPFN[0] / (TPFPFN[0] + TPFPFN[2])
                + "\r\nPr:\t" + (double)TPFPFN[0] / (TPFPFN[0] + TPFPFN[1]);
        System.out.println(outString);
        outFile.close();
    }
    
    private void add3Array(int[] toadd) {
        for (int i = 0; i < 3; i++) {
            TPFPFN[i] += toadd[i];
        }
    }
}
