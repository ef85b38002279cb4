/*
 * Collects every model that shares one residue set in one chain, keeping a model count that orders
 * units in descending frequency. Text, PDB-file and HTML renderings expose the residue ids, the
 * count and each model. Overlap measures (similarSum, IoUR, equalSum) compare units, and Integrate
 * uses similarSum to drop any unit that mostly repeats a more frequent one.
 */
package cyralia;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;

public class ResUnit implements Comparable<ResUnit>{
	private String pdbID;//pdb的编号
	private char chainID;//链的编号
	private int resSum;//残基数量
	private String[] 	resIDUnit;//残基编号array
	private int[] resNums; //残基编号，内部再次表示
	private int modelCount; //重复情况的次数
	private LinkedList<UnitModel> unitModelList; //统计的模型list
	private double ratio; //该结果类中残基单元出现结果占所有残基结果中整个残基单元的出现比例

	/**
	 * The arrays are stored by reference, and the unit starts with the given model and a count of
	 * 1.
	 */
	public ResUnit(String pdbid, char chainid, UnitModel um, String[] residunit, int[] nums){
		pdbID = pdbid;
		chainID = chainid;
		unitModelList = new LinkedList<UnitModel>();
		unitModelList.add(um);
		resIDUnit = residunit;
		resSum = resIDUnit.length;
		resNums = nums;
		modelCount = 1;
	}

	/**
	 * 得到残基相关信息的字符串表示
	 * returns 信息的字符串表示
	 */
	public String resUnit2String(){
		// Example: pdbID "1abc", chain 'A', ids {"12","45","80"}, count 2 and nums {1,2,3} give
		// "1abc\tA\t3\t12\t45\t80\t2\t1\t2\t3". The final trim removes the trailing tab.
		StringBuilder str = new StringBuilder();
		str.append(pdbID).append("\t").append(chainID).append("\t").append(resSum).append("\t");
		for(String one : resIDUnit){
			str.append(one).append("\t");
		}
		str.append(modelCount).append("\t");
		for(int one : resNums){
			str.append(one).append("\t");
		}
		return str.toString().trim();
	}

	/**
	 * Ids {"12","45","80"} give "_12_45_80", which writePDB puts into the file name.
	 */
	public String resUnit2FileString(){
		StringBuilder str = new StringBuilder();
		for(String one : resIDUnit){
			str.append("_").append(one);
		}
		return str.toString();
	}

	/**
	 * 得到HTML格式的残基结果信息，可用于网页显示
	 */
	public String toHTML(int index){
		// index is used both as the onclick argument and as the paragraph id, so it must be unique
		// on a page. Models are numbered from 1, and spaces become &nbsp; to keep column
		// alignment.
		StringBuilder html = new StringBuilder();
		html.append("<p>\n<table width=\"350\" border=\"1\">  <tr>\n");

		for(String one : resIDUnit){
			html.append("    <td>&nbsp;").append(chainID).append(one).append("&nbsp;").append("</td>\n");
		}
		html.append("    <td><a href=\"#viewpdb\" onclick=\"openShutManager(this,'").append(index).append("')\">View</a></td>\n  </tr>\n</table>\n</p>\n<p id='").append(index).append("' align=\"left\" class=pdbbox style=\"display:none\">\n");
		int modeli = 0;
		for(UnitModel umodel : unitModelList){
			html.append("MODEL").append("        ".replaceAll(" ","&nbsp;")).append(++modeli).append("                                        ".replaceAll(" ","&nbsp;")).append("<br>\r\n").append(umodel.toHTML(chainID)).append("ENDMDL").append("                                                ".replaceAll(" ","&nbsp;")).append("\r\n");
		}
		html.append("</p>\n");
		return html.toString();
	}

	/**
	 * dirname must be empty or end in a separator. Models are numbered from 0 here, not from 1 as
	 * in toHTML.
	 */
	public void writePDB(String dirname) throws IOException{
		StringBuilder str = new StringBuilder();
		str.append("REMARK\t").append(resUnit2String()).append("\r\n");
		int modeli = 0;
		for(UnitModel umodel : unitModelList){
			str.append("MODEL        ").append(modeli++).append("\r\n").append(umodel.toPDBString(chainID)).append("\r\nENDMDL\r\n");
		}
		PrintWriter oneResultFile = new PrintWriter(new FileWriter(dirname + pdbID + "_" + chainID + resUnit2FileString() + "_zb.pdb"));
		oneResultFile.println(str.toString()); //残基区分的计算的结果
		oneResultFile.close();
	}

	/**
	 * The model is added only when the id array matches position by position, so both arrays must
	 * list ids in the same order.
	 */
	public boolean addModel(UnitModel um,String[] residunit){
		if(this.equalResIDUnit(residunit)){
			unitModelList.add(um);
			modelCount++;
			return true;
		}
		else{
			return false;
		}
	}

	/**
	 * Iterates over this unit's resSum. A shorter argument array throws
	 * ArrayIndexOutOfBoundsException, and extra trailing entries are ignored.
	 */
	public boolean equalResIDUnit(String[] residunit){
		for(int i=0; i<resSum; i++){
			if(!resIDUnit[i].equals(residunit[i])){
				return false;
			}
		}
		return true;
	}

	/**
	 * Sorts the caller's list in place by descending model count, so the more frequent unit of any
	 * similar pair is kept. Example: with {1,2,3,4} kept, a candidate {1,2,3,5} and a cutoff of 3,
	 * similarSum is 3 and the candidate is dropped.
	 */
	public static LinkedList<ResUnit> Integrate(LinkedList<ResUnit> tclist, int equalressum){
		Collections.sort(tclist);
		LinkedList<ResUnit> ToInt = (LinkedList<ResUnit>)tclist.clone();
		LinkedList<ResUnit> IntList = new LinkedList<ResUnit>();
		while(!ToInt.isEmpty()){ //整合
			ResUnit TetraCountOne = ToInt.pollFirst();
			boolean NewIntFlag = true;
			if(!IntList.isEmpty()){
				for(ResUnit one : IntList){
					if(one.similar(TetraCountOne,equalressum)){
						NewIntFlag = false; //若重复
						break;
					}
				}
			}
			if(NewIntFlag){
				IntList.add(TetraCountOne);
			}
		}
		return IntList;
	}

	public boolean similar(ResUnit other, int equalcutoff){
		return similarSum(other) >= equalcutoff;
	}

	/**
	 * Counts every matching i,j pair and ignores the chain. It indexes the other unit with this
	 * unit's length, so the other unit must be at least as long.
	 */
	public int similarSum(ResUnit other){
		int EqualSum = 0;
		for(int i=0; i<resSum; i++){
			for(int j=0; j<resSum; j++){
				if(resIDUnit[i].equals(other.resIDUnit[j])){
					EqualSum++;
				}
			}
		}
		return EqualSum;
	}

	public int resSum(){
		return resSum;
	}

	public int rotComSum(){
		return modelCount;
	}

	public boolean equal(ResUnit other, double iourcutoff){
		return IoUR(other) >= iourcutoff;
	}

	public boolean integrate(ResUnit other, double intiourcutoff){
		if(IoUR(other) >= intiourcutoff){
			return true;
		}
		else{
			return false;
		}
	}

	/**
	 * Intersection over union of the id sets, and 0 across chains. Example: {1,2,3,4} against
	 * {1,2,3} gives 3/(4+3-3) = 0.75. The break counts each own id at most once.
	 */
	public double IoUR(ResUnit other){
		int EqualSum = 0;
		if(chainID == other.chainID){
			for(int i=0; i<resIDUnit.length; i++){
				for(int j=0; j<other.resIDUnit.length; j++){
					if(resIDUnit[i].equals(other.resIDUnit[j])){
						EqualSum++;
						break;
					}
				}
			}
		}
		return (double)EqualSum/(resIDUnit.length+other.resIDUnit.length-EqualSum);
	}

	/**
	 * The numerator of IoUR, with the same chain rule.
	 */
	public int equalSum(ResUnit other){
		int EqualSum = 0;
		if(chainID == other.chainID){
			for(int i=0; i<resIDUnit.length; i++){
				for(int j=0; j<other.resIDUnit.length; j++){
					if(resIDUnit[i].equals(other.resIDUnit[j])){
						EqualSum++;
						break;
					}
				}
			}
		}
		return EqualSum;
	}

	/**
	 * Double division, so a sum of 0 yields Infinity.
	 */
	public void setRatio(int sum){
		ratio = (double)modelCount / sum;
	}

	public double ratio(){
		return ratio;
	}

	@Override
	public int compareTo(ResUnit o) { //按照重复次数排序，从大到小
		return o.modelCount - this.modelCount;
	}

	public void sort(){
		Collections.sort(unitModelList, new Comparator<UnitModel>() {
			public int compare(UnitModel o1, UnitModel o2) {
				final String Chains = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
				int thiscid = Chains.indexOf(chainID);
				int othercid = Chains.indexOf(chainID);
				if(thiscid != othercid){
					return thiscid - othercid;
				}
				else{
					return o2.toResIDUnit()[0].compareTo(o2.toResIDUnit()[0]);
				}
            }
        });
	}
}
