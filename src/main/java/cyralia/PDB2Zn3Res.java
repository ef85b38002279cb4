/*
 * Searches one PDB structure for possible zinc sites held by three Cys, Asp, Glu or His side
 * chains. CalUnits goes chain by chain. floatCDEH prepares each chain, triples of such residues
 * are filtered by CA distance, and find pairs up their coordinating atoms. find then asks findZn
 * for candidate Zn positions on either side of the plane of three atoms, wraps each candidate in a
 * UnitModel and keeps those that CyraLia.threeResDists accepts. Accepted models collect in the
 * single pdbResult and are sorted once at the end, so call CalUnits before reading pdbResult().
 */
package cyralia;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import bridano.Atom;
import bridano.GaussElimination;
import bridano.PDB;
import bridano.Pair;
import bridano.ProcessProtein;
import bridano.ProteinChain;
import bridano.Residue;
import bridano.Tern;

/*
 *用于找zn模型,
 *先找出所有cdeh残基，算CA距离筛，再对满足条件的残基配位原子找Zn位点，检验Zn模型合理性后保存
 */
public class PDB2Zn3Res {
    /**
     * Path given to the PDB reader; it also becomes the identifier of the PDBResult.
     */
    private String pdbFileName;
    private PDB pdb;
    /**
     * Chain letters to search, or null to search every chain.
     */
    private String chainIDs;
    /**
     * Running index for each UnitModel built. It is never reset, so it keeps rising across chains,
     * and it also counts candidates that fail verification, so stored indices can skip numbers.
     */
    private int model;
    private PDBResult pdbResult;
    
    //基本函数
    public PDB2Zn3Res(String pdbfilename){
        pdbFileName=pdbfilename;
        pdb=new PDB(pdbFileName,PDB.hydrogenFilter());
        chainIDs=null;
        model=0;
        pdbResult=new PDBResult(pdbFileName);
    }
    public PDB2Zn3Res(String pdbfilename,String chainids){
        pdbFileName=pdbfilename;
        pdb=new PDB(pdbFileName,PDB.hydrogenFilter());
        chainIDs=chainids;
        model=0;
        pdbResult=new PDBResult(pdbFileName,chainids);
    }
    
    //分步函数
    public boolean ValidateCADis(double dissq, double min, double max){
        // Both bounds are inclusive and the value is compared as given, so callers pass squared
        // distances and squared limits.
        if (dissq >= min && dissq <= max) return true;
        return false;
    }
    
    public void CalUnits() throws IOException{
        for (int i=0; i<pdb.chainNum(); i++) {//chain
            PDB.Chain pdbchain = pdb.getChain(i);
            char chainID=pdbchain.getID();
            // A chain is searched when no filter was given, when its ID is blank, or when its
            // letter occurs in chainIDs. For example, with chainIDs "AB", chain C is skipped but a
            // chain with ID ' ' is still searched.
            if (chainIDs == null || chainID == ' ' || chainIDs.indexOf(chainID) >= 0){
                ProteinChain prot = floatCDEH(pdbchain);//蛋白质链，对CDEH残基float
                ArrayList<Integer> cdehs=new ArrayList<>();
                for (int pos=0; pos<prot.size(); pos++) {//residue i
                    // The residue name is read from rotamer 0 of each position after floating, and
                    // only these four names become candidate positions.
                    String name = prot.buildPosition(pos, 0).getName();
                    if(name.equals("CYS")||name.equals("ASP")||name.equals("GLU")||name.equals("HIS"))cdehs.add(pos);
                }
                //records分布-CA距离平方
                int size=cdehs.size();
                // 12.25 and 169 are 3.5 squared and 13 squared, so every pair of CA atoms in a
                // triple must lie between 3.5 and 13 Angstrom apart, bounds included.
                double caCutSqMin=12.25;
                double caCutSqMax=169;
                // Indices rise as j<k<m, so each unordered triple of positions is tried once, in
                // chain order. The p1-p2 test runs before any third residue is built, which prunes
                // the innermost loop.
                for(int j=0;j<size;j++){
                    int p1=cdehs.get(j);
                    Atom ca1=prot.buildPosition(p1, 0).CA();
                    for(int k=j+1;k<size;k++){
                        int p2=cdehs.get(k);
                        Atom ca2=prot.buildPosition(p2, 0).CA();
                        if(!ValidateCADis(ca2.distSquare(ca1), caCutSqMin, caCutSqMax)) continue;
                        for(int m=k+1;m<size;m++){
                            int p3=cdehs.get(m);
                            Atom ca3=prot.buildPosition(p3, 0).CA();
                            if(!ValidateCADis(ca3.distSquare(ca1), caCutSqMin, caCutSqMax)||!ValidateCADis(ca3.distSquare(ca2), caCutSqMin, caCutSqMax)) continue;
                            find(prot, p1, p2, p3, chainID);//对满足CA距离筛选的残基找zn位点
                        }
                    }
                }
            }
        }
        // Each chain's results are sorted once, after all chains are done.
        pdbResult.sort();
    }
    
    //算法
    private ProteinChain floatCDEH(PDB.Chain chain){//native 构象状态下float cdeh各侧链
        // Builds the chain from the shared residue and rotamer libraries, then floats only Cys,
        // Asp, Glu and His positions with the "native" option; other positions are left as read.
        ProteinChain prot=new ProteinChain(chain, CyraLia.ZBRapp.resLib);  
        prot.setRotamerLib(CyraLia.ZBRapp.rotLib);
        for (int pos=0; pos<prot.size(); pos++) {//residue i
            String resName = prot.buildPosition(pos, 0).getName();
            if(resName.equals("CYS")||resName.equals("ASP")||resName.equals("GLU")||resName.equals("HIS"))
                ProcessProtein.floatPos(prot, pos, "native");          
        }
        return prot;
    }
    
    /**
     * a, b and c are chain positions in ascending order. Every combination of their coordinating
     * atoms, across the rotamers targetAtoms returns, is tried. An atom triple goes on only if all
     * three pairwise distances are at most 5.6 Angstrom, and a1-a2 is checked first so most of the
     * innermost loop is skipped early.
     */
    private void find(ProteinChain prot, int a, int b, int c, char chainid)
    {
        double distCutSq=5.6*5.6;//配位原子两两距离平方上限
        List<Pair<Atom,Integer>> aa = targetAtoms(prot, a);
        List<Pair<Atom,Integer>> bb = targetAtoms(prot, b);
        List<Pair<Atom,Integer>> cc = targetAtoms(prot, c);
        for (int i=0; i<aa.size(); i++) {
            Atom a1 = aa.get(i).first;
            for (int j=0; j<bb.size(); j++) {
                Atom a2 = bb.get(j).first;
                if (a1.distSquare(a2)>distCutSq) continue;
                for (int k=0; k<cc.size(); k++) {
                    Atom a3 = cc.get(k).first;
                    if (a1.distSquare(a3)>distCutSq || a2.distSquare(a3)>distCutSq) continue;
                    //寻找与三个原子对应的zn及o模型
                    LinkedList<Pair<Tern,Atom>> zns=findZn(a1,a2,a3);
                    if(zns.isEmpty()) continue;
                    while(!zns.isEmpty()){
                        //存储Zn模型各元素
                        LinkedList<ZnResidue> ZnResidueList=new LinkedList<>();
                        LinkedList<String> SerialList=new LinkedList<>();
                        int[] nums={a,b,c} ;
                        Residue ra=prot.buildPosition(a,aa.get(i).second);
                        Residue rb=prot.buildPosition(b,bb.get(j).second);
                        Residue rc=prot.buildPosition(c,cc.get(k).second);
                        // Atom names are trimmed, so " OD1" is stored as "OD1".
                        ZnResidueList.add(new ZnResidue(ra,a1.getName().trim()));
                        SerialList.add(prot.getSerial(a)); 
                        ZnResidueList.add(new ZnResidue(rb,a2.getName().trim()));
                        SerialList.add(prot.getSerial(b)); 
                        ZnResidueList.add(new ZnResidue(rc,a3.getName().trim()));
                        SerialList.add(prot.getSerial(c)); 
                        //构建unit模型index个模型，Zn，残基组
                        UnitModel unitmodel=new UnitModel(model++, zns.pollFirst(), ZnResidueList, SerialList);
                        //检验模型合理性，内部clash等
                        if(CyraLia.threeResDists.verifyUnitModel(unitmodel, prot, SerialList))
                            pdbResult.addResult(chainid, unitmodel, nums);
                    }
                }
            }
        }
    }
    
    //找位点（org）
    private LinkedList<Pair<Tern,Atom>> findZn(Atom a1, Atom a2, Atom a3){
        // Each side of the plane is verified on its own, with its Zn point and its own OX atom.
        // Either, both or neither may be kept, and the positive-normal side is listed first.
        LinkedList<Pair<Tern,Atom>> Zn_OXList=new LinkedList<>();
        Tern[] ZnO_ZnO= getZn_O(a1.getCoord(),a2.getCoord(),a3.getCoord());
        Atom OX1=new Atom("OX",ZnO_ZnO[1]);
        Atom OX2=new Atom("OX",ZnO_ZnO[3]);
        if(CyraLia.threeResDists.verifyZn_4Atom(ZnO_ZnO[0], a1, a2, a3, OX1))
            Zn_OXList.add(new Pair<>(ZnO_ZnO[0],OX1));
        if(CyraLia.threeResDists.verifyZn_4Atom(ZnO_ZnO[2], a1, a2, a3,OX2))
            Zn_OXList.add(new Pair<>(ZnO_ZnO[2],OX2));
        return Zn_OXList;        
    }
    private Tern[] getZn_O(Tern a,Tern b,Tern c){
        // Returns Zn at index 0 and its O at index 1 on the +normal side, with their mirror images
        // at indices 2 and 3. The normal is AB cross AC scaled to unit length, so its sign follows
        // the order of a, b and c. For example, a=(0,0,0), b=(2,0,0), c=(0,2,0) give normal
        // (0,0,1) and centre (1,1,0). That yields Zn (1,1,0.67) and O (1,1,2.69), then (1,1,-0.67)
        // and (1,1,-2.69).
        Tern vectorAB=new Tern(b.x()-a.x(), b.y()-a.y(), b.z()-a.z()); 
        Tern vectorAC=new Tern(c.x()-a.x(), c.y()-a.y(), c.z()-a.z());  
        Tern normalVector=new Tern(vectorAB.y()*vectorAC.z() - vectorAB.z()*vectorAC.y(),
                                   vectorAB.z()*vectorAC.x() - vectorAB.x()*vectorAC.z(),
                                   vectorAB.x()*vectorAC.y() - vectorAB.y()*vectorAC.x()).unit();                    
        Tern center=center(a,b,c);
        Tern ZnO_ZnO[]=new Tern[4];
        ZnO_ZnO[0]=center.add(normalVector.multiply(0.67));
        ZnO_ZnO[1]=center.add(normalVector.multiply(2.69));
        ZnO_ZnO[2]=center.add(normalVector.multiply(-0.67));
        ZnO_ZnO[3]=center.add(normalVector.multiply(-2.69));
        return ZnO_ZnO;
    }
    
    //返回一个residue的侧链配位原子
    private List<Pair<Atom,Integer>> targetAtoms(ProteinChain prot, int pos){
        // Rotamer 0 is included only when CyraLia.wild is set. The upper bound is the position's
        // rotamer count when CyraLia.threeResROMA is set, and 1 otherwise.
        int start = CyraLia.wild? 0:1;
        ArrayList<Pair<Atom,Integer>> atoms = new ArrayList<>();
        int rotsum = CyraLia.threeResROMA? prot.rotamerNum(pos):1;
        // Each atom is paired with the rotamer index it came from, so find can rebuild that
        // rotamer. Per rotamer, Asp, Glu and His give two atoms each, Cys gives one, and any other
        // name gives none.
        for (int rot=start; rot<rotsum; rot++) {
            Residue res=prot.buildPosition(pos, rot);
            String resName = res.getName();
            if(resName.equals("CYS")) {
                Atom a = res.getAtom(" SG ");
                atoms.add(new Pair<>(a,rot));  
            } else if(resName.equals("ASP")) {
                Atom a = res.getAtom(" OD1");
                atoms.add(new Pair<>(a,rot));
                a = res.getAtom(" OD2");
                atoms.add(new Pair<>(a,rot));
            } else if(resName.equals("GLU")) {
                Atom a = res.getAtom(" OE1");
                atoms.add(new Pair<>(a,rot));
                a = res.getAtom(" OE2");
                atoms.add(new Pair<>(a,rot));
            } else if(resName.equals("HIS")) {
                Atom a = res.getAtom(" ND1");
                atoms.add(new Pair<>(a,rot));
                a = res.getAtom(" NE2");
                atoms.add(new Pair<>(a,rot));
            }
        }
        return atoms;
    }
    
    //求外接圆的圆心
    private Tern center(Tern a, Tern b, Tern c){
        // Solves three linear equations. The point lies in the plane through a with unit normal n,
        // and it is as far from a as from c and as far from b as from c, since 2(c-a)·x =
        // |c|²-|a|². Example: a=(0,0,0), b=(2,0,0), c=(0,2,0) give n=(0,0,-1) and rows -z=0, 2y=2,
        // -2x+2y=0, so the result is (1,1,0).
        Tern v1=a.subtract(b);
        Tern v2=c.subtract(b);
        Tern n = v1.cross(v2);
        n=n.unit();
        double d = a.dot(n);
        double m[][] = {{n.x(), n.y(), n.z()}, 
                        {c.x()-a.x(), c.y()-a.y(), c.z()-a.z()}, 
                        {c.x()-b.x(), c.y()-b.y(), c.z()-b.z()}};                  
        double c2 = c.magSquare();
        double ans[] = {d, 0.5*(c2-a.magSquare()), 0.5*(c2-b.magSquare()) };                 
        // partialPivoting leaves the solution in ans. When it reports failure, Tern.ZERO is
        // returned instead.
        if (GaussElimination.partialPivoting(m, ans)){         
            return new Tern(ans[0],ans[1],ans[2]);
        }else{
            return Tern.ZERO;
        }
    }

    public PDBResult pdbResult() {
        // Returns the same PDBResult object that CalUnits fills.
        return pdbResult;
    }
    
}
