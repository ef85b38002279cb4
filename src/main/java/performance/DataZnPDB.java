/*
 * Groups zinc binding sites by structure ID and chain, reads and writes those groups as text
 * blocks, and scores a group of predicted sites against a group of real ones. The block-reading
 * getList takes a '>' header line, one site per line and an 'END' line, which is the same layout
 * toString and printList write; the other getList reads one site per line and gathers them through
 * addZnBind. For predicted sites, processList then ranks the sites, gives each its share of the
 * summed rotComSum and drops those overlapping a better ranked one. calTPFPFN compares the site
 * lists of two groups and logs each decision to the writer it is given.
 */
package performance;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.StringTokenizer;

import cyralia.CyraLia;

public class DataZnPDB {
    private String pdbID;
    private char chainID;
    /**
     * Sites of this structure and chain; getList sorts it with the natural order of DataZnSite,
     * and processList reorders and thins it.
     */
    private LinkedList<DataZnSite> znSiteList;
    
    public DataZnPDB(String pdbid, char chainid) {
        znSiteList = new LinkedList<DataZnSite>();
        chainID = chainid;
        pdbID = pdbid;
    }

    /**
     * Starts a group from one site, taking the structure ID and chain from that site.
     */
    public DataZnPDB(DataZnSite znbind) {
        znSiteList = new LinkedList<DataZnSite>();
        pdbID = znbind.pdbID();
        chainID = znbind.chainID();
        znSiteList.add(znbind);
    }

    public String pdbID() {
        return pdbID;
    }
    
    public LinkedList<DataZnSite> znSiteList() {
        return znSiteList;
    }
    
    public void addDataZnSite(DataZnSite dataznsite) {
        znSiteList.add(dataznsite);
    }
    
    /**
     * Counts true positives, false positives and false negatives, taking this group as the real
     * sites and result as the predicted ones, with an IoUR at or above equalcutoff as a match.
     * Each real site takes every remaining prediction that matches it, so one real site can add
     * several TPs, and a matched prediction is no longer available to later real sites. Example:
     * real R1, R2 and predictions P1, P2 matching R1 and P3 matching nothing give TP 2, FN 1 and
     * FP 1.
     */
    public int[] calTPFPFN(DataZnPDB result, PrintWriter outFile, double equalcutoff) {
        int[] TPFPFN = {0, 0, 0};
        // Shallow copies, so the polling below leaves both groups' own lists intact.
        LinkedList<DataZnSite> dataList = (LinkedList<DataZnSite>)znSiteList.clone();
        LinkedList<DataZnSite> resultList = (LinkedList<DataZnSite>)result.znSiteList.clone();

        while(!dataList.isEmpty()) {
            boolean flagTP = false;
            DataZnSite dataOne = dataList.pollFirst();
            outFile.println("#DA:\t" + dataOne.toString());
            LinkedList<DataZnSite> tmpResultList = new LinkedList<DataZnSite>();
            while (!resultList.isEmpty()) {
                DataZnSite resultOne = resultList.pollFirst();
                if (resultOne.equal(dataOne, equalcutoff)) {
                    outFile.println("#TP:\t" + resultOne.toString());
                    TPFPFN[0]++;
                    flagTP = true;
                }
                else {
                    tmpResultList.add(resultOne);
                } 
            }
            // Predictions that did not match go back in their original order for the next real
            // site.
            resultList.addAll(tmpResultList);
            if (!flagTP) {
                outFile.println("#FN:\t" + dataOne.toString());
                TPFPFN[2]++;
            }
        }
        // Predictions left unmatched by every real site are the false positives.
        TPFPFN[1] += resultList.size();
        outFile.println();
        while(!resultList.isEmpty()) {
            outFile.println("#FP:\t" + resultList.pollFirst().toString());
        }
        outFile.println();
        outFile.println();
        return TPFPFN;
    }

    //true for predict sites, false for real sites
    public static LinkedList<DataZnPDB> getList(int resnum, String path, boolean flagResult, boolean rn) throws FileNotFoundException, IOException {
        // The structure ID comes after the '>' of the header, and the chain is the first character
        // of its second tab field; each line up to 'END' becomes a DataZnSite. With rn set, sites
        // holding two consecutive residue numbers are left out.
        LinkedList<DataZnPDB> znPDBList = new LinkedList<DataZnPDB>();
        BufferedReader fileInput = new BufferedReader(new FileReader(path));
        String lineRead;
        while (fileInput.ready()) {
            lineRead = fileInput.readLine();
            if (lineRead.startsWith(">")) {
                StringTokenizer lineSplit = new StringTokenizer(lineRead, "\t");
                if (lineSplit.countTokens() < 2) {
                    System.out.println(lineRead);
                }
                DataZnPDB dataZnPDB = new DataZnPDB(lineSplit.nextToken().trim().substring(1), lineSplit.nextToken().trim().charAt(0));
                lineRead = fileInput.readLine();
                while(!lineRead.startsWith("END")) {
                    DataZnSite dataZnSite = new DataZnSite(lineRead, flagResult);
                    if ((!rn) || (!dataZnSite.checkNBRes())) {
                        dataZnPDB.addDataZnSite(dataZnSite);
                    }
                    lineRead = fileInput.readLine();
                }
                znPDBList.add(dataZnPDB);
            }
        }
        fileInput.close();
        for (DataZnPDB one : znPDBList) {
            // Orders by chain letter and then first residue ID, as DataZnSite.compareTo defines;
            // for predictions processList then replaces this order.
            Collections.sort(one.znSiteList);
        }
        if (flagResult) {
            for (DataZnPDB one : znPDBList) {
                one.processList();
            }
        }
        return znPDBList;
    }
    
    /**
     * Reads one site per line in the layout of DataZnSite(String, int), with resnum residues per
     * site, and gathers the sites by structure and chain.
     */
    public static LinkedList<DataZnPDB> getList(String path, int resnum) throws FileNotFoundException, IOException {
        LinkedList<DataZnPDB> znPDBList = new LinkedList<DataZnPDB>();
        BufferedReader fileInput = new BufferedReader(new FileReader(path));
        while (fileInput.ready()) {
            addZnBind(znPDBList, new DataZnSite(fileInput.readLine(), resnum));
        }
        fileInput.close();
        for (DataZnPDB one : znPDBList) {
            Collections.sort(one.znSiteList);
        }
        return znPDBList;
    }
    
    public static void printList(LinkedList<DataZnPDB> list, String path) throws IOException {
        PrintWriter outFile = new PrintWriter(new FileWriter(path));
        for (DataZnPDB one : list) {
            outFile.println(one.toString());
        }
        outFile.close();
    }

    public String toString() {
        StringBuilder outString = new StringBuilder();
        // The CRLF line ends and the closing 'END' line match what the block-reading getList
        // expects.
        outString.append(">").append(pdbID).append("\t").append(chainID).append("\r\n");
        for (DataZnSite one : znSiteList) {
            outString.append(one.toString()).append("\r\n");
        }
        outString.append("END\r\n");
        return outString.toString();
    }

    public char chainID() {
        return chainID;
    }
    
    /**
     * Adds the site to each group with the same structure ID and chain; an empty list, or one
     * where no group matches, gets a new group appended at the end.
     */
    public static void addZnBind(LinkedList<DataZnPDB> list, DataZnSite znbind) {
        if (list.isEmpty()) {
            list.add(new DataZnPDB(znbind));
        }
        else {
            boolean containFlag = false;
            Iterator<DataZnPDB> it = list.iterator();
            while (it.hasNext()) {
                DataZnPDB znPDBOne = it.next();
                if (znPDBOne.pdbID.equals(znbind.pdbID()) && (znPDBOne.chainID == znbind.chainID())) {
                    znPDBOne.znSiteList.add(znbind);
                    containFlag = true;
                }
            }
            if (!containFlag) {
                list.add(new DataZnPDB(znbind));
            }
        }
    }
    
    public void processList() {
        // Orders sites by resSum descending, ties broken by rotComSum descending, so larger and
        // then higher scoring sites come first.
        Collections.sort(znSiteList, new Comparator<DataZnSite>() {
            public int compare(DataZnSite o1, DataZnSite o2) {
                if (o2.resSum() == o1.resSum()) {
                    return o2.rotComSum() - o1.rotComSum();
                }
                else {
                    return o2.resSum() - o1.resSum();
                }
            }
        });
        // Each site's ratio becomes its rotComSum over the sum for the whole group, taken before
        // any site is dropped, so the kept sites' ratios need not add to one.
        int allRotComSum = 0;
        for (DataZnSite one : znSiteList) {
            allRotComSum += one.rotComSum();
        }
        for (DataZnSite one : znSiteList) {
            one.setRatio(allRotComSum);
        }
        // Walking in ranked order, a site is kept only if its IoUR with every site kept so far is
        // below CyraLia.intIoUR; otherwise it is discarded, so the better ranked of two
        // overlapping sites survives.
        LinkedList<DataZnSite> intList = new LinkedList<DataZnSite>();
        while(!znSiteList.isEmpty()) {
            DataZnSite dataZnSite = znSiteList.pollFirst();
            boolean newIntFlag = true;
            if (!intList.isEmpty()) {
                for (DataZnSite one : intList) {
                    if (one.integrate(dataZnSite, CyraLia.intIoUR)) {
                        newIntFlag = false;
                        break;
                    }
                }
            }
            if (newIntFlag) {
                intList.add(dataZnSite);
            }
        } 
        // znSiteList is empty after the polling, so it ends up holding just the kept sites in
        // ranked order.
        znSiteList.addAll(intList);
    }
}
