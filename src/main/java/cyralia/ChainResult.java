/*
 * Collects the results found on one chain of one structure as a list of ResUnit groups, and
 * renders them as text, PDB files or HTML. addResult accepts only models on this chain, merging
 * each one into existing groups or starting a new group. getServerResult then ranks the groups,
 * gives each a ratio against the total rotComSum and folds overlapping groups together. toHTML
 * numbers the groups from a counter shared through CyraLia.
 */
package cyralia;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;

public class ChainResult implements Comparable<ChainResult> {

    private String pdbID;
    private char chainID;
    /**
     * Groups in insertion order until sort or getServerResult reorders them.
     */
    private LinkedList<ResUnit> resUnitList;

    public ChainResult(String pdbid, char chainid) {
        pdbID = pdbid;
        chainID = chainid;
        resUnitList = new LinkedList<>();
    }

    /**
     * Returns true for any matching chain, whether the model was merged or not. False tells the
     * caller this model belongs to a different chain.
     */
    public boolean addResult(char chainid, UnitModel unitModel, int[] nums) {
        if (chainID == chainid) {
            String[] modelResIDUnit = unitModel.toResIDUnit();
            // A new group is created only when no existing group accepted the model.
            if (!resUnitAddModel(unitModel, modelResIDUnit)) {
                resUnitList.add(new ResUnit(pdbID, chainid, unitModel, modelResIDUnit, nums));
            }
            return true;
        }
        return false;
    }

    /**
     * The loop does not stop at the first group that accepts, so every group is offered the model
     * and one model can join several groups. Returns true if any group accepted it.
     */
    private boolean resUnitAddModel(UnitModel um, String[] mriu) {
        boolean addFlag = false;
        if (!resUnitList.isEmpty()) {
            Iterator<ResUnit> it = resUnitList.iterator();
            while (it.hasNext()) {
                if (it.next().addModel(um, mriu)) {
                    addFlag = true;
                }
            }
        }
        return addFlag;
    }

    public void sort() {
        Collections.sort(resUnitList);
    }

    /**
     * Entries are separated by CRLF, and trim drops the last one; an empty list gives an empty
     * string.
     */
    public String resUnitList2String() {
        StringBuilder str = new StringBuilder();
        for (ResUnit one : resUnitList) {
            str.append(one.resUnit2String()).append("\r\n");
        }
        return str.toString().trim();
    }

    public void writePDB(String dirname) throws IOException {
        for (ResUnit resunit : resUnitList) {
            resunit.writePDB(dirname);
        }
    }

    @Override
    public int compareTo(ChainResult o) {
        // The char difference gives ascending chain order; 'A' against 'B' yields -1.
        return this.chainID - o.chainID;
    }

    public void getServerResult() {
        for (ResUnit one : resUnitList) {
            one.sort();
        }
        // Descending by resSum, with ties broken by descending rotComSum. A group with resSum 4
        // comes before one with 3; at equal resSum, rotComSum 10 comes before 7.
        Collections.sort(resUnitList, new Comparator<ResUnit>() {
            @Override
            public int compare(ResUnit o1, ResUnit o2) {
                if (o2.resSum() == o1.resSum()) {
                    return o2.rotComSum() - o1.rotComSum();
                }
                return o2.resSum() - o1.resSum();
            }
        });
        // The total is taken before integration, so each ratio is measured against all groups,
        // including those later folded into others.
        int allRotComSum = 0;
        for (ResUnit one : resUnitList) {
            allRotComSum += one.rotComSum();
        }
        for (ResUnit one : resUnitList) {
            one.setRatio(allRotComSum);
        }
        //after integraton ResUnit
        LinkedList<ResUnit> intList = new LinkedList<>();
        // pollFirst drains groups in ranked order, so the higher-ranked group becomes the
        // representative. Each later group is offered to the representatives in order, and the
        // first one that integrates it keeps it.
        while (!resUnitList.isEmpty()) {
            ResUnit dataZnSite = resUnitList.pollFirst();
            boolean newIntFlag = true;
            if (!intList.isEmpty()) {
                Iterator<ResUnit> iter = intList.iterator();
                while (iter.hasNext()) {
                    ResUnit one = iter.next();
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
        // resUnitList is empty after the loop, so it now holds only the representatives.
        resUnitList.addAll(intList);
    }

    public int getResultSum() {
        return resUnitList.size();
    }

    public char chainID() {
        return chainID;
    }

    /**
     * Returns the live list; changes made by a caller affect this object.
     */
    public LinkedList<ResUnit> resUnitList() {
        return resUnitList;
    }

    public String toHTML() {
        StringBuilder html = new StringBuilder();
        for (ResUnit one : resUnitList) {
            // CyraLia.indexResult is a static counter decreased once per group, so numbering
            // carries across chains and calls.
            html.append(one.toHTML(CyraLia.indexResult--)).append("\n");
        }
        return html.toString();
    }
}
