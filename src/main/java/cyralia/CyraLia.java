/*
 * Runs a batch or single-file prediction of candidate zinc-binding residue units over PDB
 * structures. The constructor loads the residue-parameter and rotamer libraries into the shared
 * static ZBRapp, loads the NOROMA distance tables and then reads CyraLia.ini. That file sets
 * resSum and the ROMA switches, and from them the IoUR cutoffs and the active distance sets. Each
 * predict method then builds PDB2Zn4Res and/or PDB2Zn3Res objects per entry and calls CalUnits
 * before reading pdbResult. Results go to a ".znru" text file, to per-unit PDB files, or as HTML
 * to standard output.
 */
package cyralia;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.LinkedList;
import java.util.StringTokenizer;

public class CyraLia {
	public static ZBRAppTemplate 	ZBRapp;
	public static boolean			wild = true;
	public static boolean			fourResROMA;
	public static boolean			threeResROMA;
	public static int				resSum;	
	public static double			intIoUR;
	public static double			fourResIntIoUR;
	public static double			threeResIntIoUR;
	public static Angles			fourResAngles;

	public static Distances			fourResDists;
	public static Distances			threeResDists;

	public static Distances			fourResROMADists;
	public static Distances			threeResROMADists;

	public static Distances			fourResNOROMADists;
	public static Distances			threeResNOROMADists;

	public static int				indexResult;
	
	/**
	 * The distance tables are loaded before loadIni because loadIni chooses between the ROMA and
	 * NOROMA tables by reference.
	 */
	public CyraLia() throws IOException {
		ZBRapp = new ZBRAppTemplate();
		ZBRapp.loadResparam("/resource/default_resparam");
		ZBRapp.loadRotamer("/resource/rotamer_s3exh");

		fourResNOROMADists = new Distances("/resource/4res_noroma_dists.ini");
		threeResNOROMADists = new Distances("/resource/3res_noroma_dists.ini");

		loadIni("CyraLia.ini");
	}

	/**
	 * Reads only the first tab-separated token of each of the first three lines: an integer resSum
	 * (the predict methods handle 4, 3 and 43), then the four- and three-residue switches. For
	 * example, a second line of "ROMA" gives fourResIntIoUR 0.1, and any other word gives 1.0. A
	 * file with fewer than three lines makes readLine return null, and the StringTokenizer then
	 * throws.
	 */
	public void loadIni(String path) throws FileNotFoundException,IOException{
		BufferedReader iniInput = new BufferedReader(new FileReader(path));
		resSum = Integer.parseInt(new StringTokenizer(iniInput.readLine(),"\t").nextToken().trim());
		fourResROMA = new StringTokenizer(iniInput.readLine(),"\t").nextToken().trim().equals("ROMA");
		threeResROMA = new StringTokenizer(iniInput.readLine(),"\t").nextToken().trim().equals("ROMA");
		fourResIntIoUR = fourResROMA ? 0.1 : 1.0;
		threeResIntIoUR = threeResROMA ? 0.1 : 1.0;
		intIoUR = 0.5;
		fourResDists = fourResROMA ? fourResROMADists : fourResNOROMADists;
		threeResDists = threeResROMA ? threeResROMADists : threeResNOROMADists;
		iniInput.close();
	}
	
	/**
	 * 计算多个PDB的
	 */
	public void predictPDBChainList(String path, String dirname) throws FileNotFoundException,IOException{
		// Each input line must be "pdbfile<TAB>chains". A line without a tab fails on the second
		// nextToken, after the output file has already been created.
		System.out.println("Note: prediction for PDB files, only selected chain will be considered!");
		LinkedList<String> pdbList = new LinkedList<String>();
		LinkedList<String> chainList = new LinkedList<String>();
		BufferedReader fileInput = new BufferedReader(new FileReader(path));
		// The output is created next to the list file as path + ".znru", and it holds one
		// resUnits2String line per processed entry.
		PrintWriter outFile = new PrintWriter(new FileWriter(path+".znru"));
		while(fileInput.ready()){ //读取PDB文件和链的列表
			StringTokenizer lineSplit = new StringTokenizer(fileInput.readLine(),"\t");
			pdbList.add(lineSplit.nextToken().trim());
			chainList.add(lineSplit.nextToken().trim());
		}
		fileInput.close();
		System.out.println("Note: PDB file list size: " + pdbList.size());

		int fileI = 1;
		// A null dirname disables PDB writing. An empty string is not null, so PDB files are then
		// written with no directory prefix, into the working directory.
		if(dirname != null && !dirname.equals("")){
			File resultDir = new File(dirname);
			// mkdir creates only the last path level, and its result is ignored. A missing parent
			// makes the later writePDB calls fail.
			resultDir.mkdir(); //新建结果目录
			dirname += File.separator;
		}

		while(!pdbList.isEmpty()){
			String fileOne = pdbList.pollFirst();
			String chainsOne = chainList.pollFirst();
			System.out.println("Note: Now to calculate for PDB chains: " + fileI++ +"\t"+ fileOne + "\t" + chainsOne);
			// For any resSum other than 4, 3 or 43, the entry is consumed but no line is written
			// for it.
			if(resSum == 4){
				PDB2Zn4Res pdb2Zn4Res = new PDB2Zn4Res(fileOne,chainsOne);
				pdb2Zn4Res.CalUnits();
				outFile.println(pdb2Zn4Res.pdbResult().resUnits2String());
				if(dirname != null){
					pdb2Zn4Res.pdbResult().writePDB(dirname);
				}
			}
			else if(resSum == 3){
				PDB2Zn3Res pdb2Zn3Res = new PDB2Zn3Res(fileOne,chainsOne);
				pdb2Zn3Res.CalUnits();
				outFile.println(pdb2Zn3Res.pdbResult().resUnits2String());
				if(dirname != null){
					pdb2Zn3Res.pdbResult().writePDB(dirname);
				}
			}
			else if(resSum == 43){
				PDB2Zn4Res pdb2Zn4Res = new PDB2Zn4Res(fileOne,chainsOne);
				pdb2Zn4Res.CalUnits();
				PDBResult pdbResult = pdb2Zn4Res.pdbResult();
				if(dirname != null){
					pdb2Zn4Res.pdbResult().writePDB(dirname);
				}
				PDB2Zn3Res pdb2Zn3Res = new PDB2Zn3Res(fileOne,chainsOne);
				pdb2Zn3Res.CalUnits();
				// When the 4-residue run found no chains, the 3-residue result object is used
				// instead. Otherwise the 3-residue chain results are appended to the 4-residue
				// result's own list, which mutates that list in place.
				if(pdbResult.chainResultList().isEmpty()){
					pdbResult = pdb2Zn3Res.pdbResult();
				}
				else{
					pdbResult.chainResultList().addAll(pdb2Zn3Res.pdbResult().chainResultList());
				}
				outFile.println(pdbResult.resUnits2String());
				if(dirname != null){
					pdb2Zn3Res.pdbResult().writePDB(dirname);
				}
			}
		}
		outFile.close();
	}
	
	/**
	 * 计算多个PDB的
	 */
	public void predictPDBList(String path) throws FileNotFoundException,IOException{
		// Every line is taken whole as a file path, and all chains are used. Only the 4-residue
		// predictor runs here, whatever resSum says, and no PDB files are written.
		System.out.println("Note: prediction for PDB files, all chain will be considered!");
		LinkedList<String> list = new LinkedList<String>();
		BufferedReader fileInput = new BufferedReader(new FileReader(path));
		PrintWriter OutFile = new PrintWriter(new FileWriter(path+".znru"));
		while(fileInput.ready()){ //读取PDB文件列表
			list.add(fileInput.readLine());
		}
		fileInput.close();
		System.out.println("Note: PDB file list size: " + list.size());

		int fileI = 1;
		while(!list.isEmpty()){
			String fileOne = list.pollFirst();
			System.out.println("Note: Now to calculate for PDB: " + fileI++ +"\t"+ fileOne);
			PDB2Zn4Res pdb2Zn4Res = new PDB2Zn4Res(fileOne);
			pdb2Zn4Res.CalUnits();
			OutFile.println(pdb2Zn4Res.pdbResult().resUnits2String());
		}
		OutFile.close();
	}
	
	/**
	 * 对于服务器上传的文件计算，4残基与3残基结果合并后以HTML格式输出
	 */
	public void predictServer(String fileOne,String chainsOne) throws IOException{
		// Does nothing unless resSum is 43. The chain argument "All" selects the all-chains
		// constructors.
		if(resSum == 43){
			PDB2Zn4Res pdb2Zn4Res;
			if(chainsOne.equals("All")){
				pdb2Zn4Res = new PDB2Zn4Res(fileOne);
			}
			else{
				pdb2Zn4Res = new PDB2Zn4Res(fileOne,chainsOne);
			}
			pdb2Zn4Res.CalUnits();
			PDBResult pdbResult = pdb2Zn4Res.pdbResult();
			PDB2Zn3Res pdb2Zn3Res;
			if(chainsOne.equals("All")){
				pdb2Zn3Res = new PDB2Zn3Res(fileOne);
			}
			else{
				pdb2Zn3Res = new PDB2Zn3Res(fileOne,chainsOne);
			}
			pdb2Zn3Res.CalUnits();
			// The merge follows the same rule as predictPDBChainList: use the 3-residue results if
			// the 4-residue list is empty, else append them.
			if(pdbResult.chainResultList().isEmpty()){
				pdbResult = pdb2Zn3Res.pdbResult();
			}
			else{
				pdbResult.chainResultList().addAll(pdb2Zn3Res.pdbResult().chainResultList());
			}
			
			// merge43Result and getServerResult run before the counts are read, so getResultSum
			// reflects the merged and processed chains.
			pdbResult.merge43Result();
			for(ChainResult one : pdbResult.chainResultList()){
				one.getServerResult();
			}

			// indexResult is static, so it is reset here and does not carry counts over from an
			// earlier call.
			indexResult = 0; //计数起始
			for(ChainResult one : pdbResult.chainResultList()){
				indexResult += one.getResultSum();
			}
			
			System.out.println("<span class=\"citation\">There were <span class=\"red\">" + indexResult + "</span> potential zinc-binding sites</span><p>");

			for(ChainResult one : pdbResult.chainResultList()){ //返回显示
				System.out.println(one.toHTML());
			}
		}
	}
}
