/*
 * Collects the Zn models found in one structure, grouped by chain into ChainResult objects, and
 * turns them into output. addResult offers each model to the existing groups and opens a new
 * group, recording its chain letter, when none accepts it. sort, writePDB and resUnits2String then
 * pass over the groups in insertion order. merge43Result folds groups that share a chain ID into
 * the first such group, and printList writes the text of several structures to one file.
 */
package cyralia;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.LinkedList;

/*
 * 一个PDBResult代表一个完整结构下的结果集合，包括pdbid，chain
 */
public class PDBResult {
    /**
     * Also handed to every ChainResult created here.
     */
    private String pdbID;//pdb编号作为输出文件名
    /**
     * Starts empty or as the requested chain letters, and gains each new chain letter once as
     * results arrive.
     */
    private String chainIDString;//记录chain的id，方便文件输出名赋值
    private LinkedList<ChainResult> chainResultList;//chain结果列表，每个residueUnit对应一个模型
    
    public PDBResult(String pdbid){//初始化
        pdbID=pdbid;
        chainResultList=new LinkedList<>();
        chainIDString="";
    }
    
    public PDBResult(String pdbid, String chainids){//初始化
        pdbID=pdbid;
        chainResultList=new LinkedList<>();
        chainIDString=chainids;
    }
    
    public void addResult(char chainid, UnitModel unitModel, int[] nums){//添加结果
        boolean addFlag=false;
        if(!chainResultList.isEmpty()){//是否有ChainResult
            for(ChainResult one:chainResultList){
                // Because |= evaluates its right side every time, every existing ChainResult is
                // offered the model, not just the first that accepts.
                addFlag|=one.addResult(chainid, unitModel, nums);//尝试添加unitModel
            }
        }
        if(!addFlag){    //如果没有ChainResult或者没有对应链
            ChainResult chainResult=new ChainResult(pdbID,chainid);
            chainResult.addResult(chainid, unitModel, nums);
            chainResultList.add(chainResult);
            // chainid+"" makes the char a one-letter String for contains. With "AB", a new group
            // for C makes it "ABC", while a second group for A leaves it unchanged.
            if(!chainIDString.contains(chainid+"")) chainIDString+=chainid;
        }
    }
    
    public void sort(){
        for(ChainResult one:chainResultList){
            one.sort();
        }
    }
    
    public String resUnits2String(){
        StringBuilder str = new StringBuilder();	
        // The header line is ">", the ID, a tab and the chain letters. Each chain block follows
        // with CRLF after it, then a closing END line.
        str.append(">").append(pdbID).append("\t").append(chainIDString).append("\r\n"); 
        for(ChainResult one:chainResultList){
             str.append(one.resUnitList2String()).append("\r\n"); 
        }
        str.append("END").append("\r\n"); 
        return str.toString();
    }
    
    public void writePDB(String dirname) throws IOException{
        for(ChainResult chain:chainResultList)
            chain.writePDB(dirname);
    }

    public LinkedList<ChainResult> chainResultList() {
        return chainResultList;
    }
    
    /**
     * Does nothing for zero or one group. Otherwise the first group is kept, and each later group
     * either has its units appended to the earlier group with the same chain ID or is kept as a
     * new entry. Example: A, B, A becomes A (with both sets of units), B.
     */
    public void merge43Result(){
        if(chainResultList().size()>1){//合并4、3残基模型
            LinkedList<ChainResult> crList=(LinkedList<ChainResult>)chainResultList.clone();
            chainResultList.clear();
            chainResultList.add(crList.pollFirst());
            while(!crList.isEmpty()){
                ChainResult crOne=crList.pollFirst();
                boolean merged=false;
                for(ChainResult one:chainResultList){
                    if(one.chainID()==crOne.chainID()){
                        one.resUnitList().addAll(crOne.resUnitList());
                        merged=true;
                    }
                }
                if(!merged) chainResultList.add(crOne);
            }
        }
    }
    
    public static void printList(LinkedList<PDBResult> list,String path) throws IOException{
        // FileWriter replaces any existing file at path, and println adds one more line separator
        // after each structure's END line.
        PrintWriter OutFile = new PrintWriter(new FileWriter(path));
        for(PDBResult one:list){
            OutFile.println(one.resUnits2String());
        }
        OutFile.close();        
    }
    
}
