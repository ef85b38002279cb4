/*
 * Describes one rotatable bond between twoBond and contact, its current angle in radians, and the
 * atoms that move when it turns. The constructor checks that the two atoms are bonded, starts the
 * angle at 0, and fills the dependents by a breadth-first search from contact that cannot step
 * back through twoBond.
 */
package bridano;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * NOT a consistant concept with bondRotatable
 *
 */
final class RotableBond implements Serializable{
	private static final long serialVersionUID = -6249686305676653221L;
	public final int twoBond;
	public final int contact;
	double angle; //in radians
	ArrayList<Integer> dependents;//will NOT be synchronized with mol.
	public RotableBond(int twoBond,int contact,Molecule mol) {
		ConnectivityMatrix mat = mol.getConnectMatrix(); 
		if (mat.isAdjacent(twoBond,contact) == false)
			throw new RuntimeException("the two atoms are not bonded");
		this.contact = contact;
		this.twoBond = twoBond;
		angle = 0;
		dependents = new ArrayList<Integer>();
		findDependents(mol);
	}
	public RotableBond(RotableBond rb) {
		this.contact = rb.contact;
		this.twoBond = rb.twoBond;
		this.angle = rb.angle;
		// The copy shares the same dependents list object with rb.
		this.dependents = rb.dependents;
	}
	private void findDependents(Molecule mol) {
		ConnectivityMatrix mat = mol.getConnectMatrix();
		boolean[] visited = new boolean[mat.vertexNum()];
		int contact = this.contact;
		//TODO reconsider this operation.  if not necessary, remove.
		visited[twoBond] = true;
		// Marking both ends visited keeps the search from crossing the bond and keeps both ends
		// out of the result; for a chain a-b-c-d with twoBond b and contact c, only d is reached.
		visited[contact] = true;
		LinkedList<Integer> q = new LinkedList<Integer>();
		q.addLast(this.contact);
		while(!q.isEmpty()){
			int u = q.poll();
			for (int v=0; v<visited.length; v++){
				if (mat.isAdjacent(u, v) && ! visited[v]){
					visited[v] = true;
					q.addLast(v);
				}
			}
		}
		if (dependents.isEmpty() == false)
			dependents.clear();
		for (int i=0; i<visited.length; i++){
			if (visited[i] == false)
				continue;
			if (i==this.contact || i== this.twoBond)
				continue;
			// Fixed atoms, such as a Residue's backbone, are left out even when reached.
			if(mol.isVariable(i))
			dependents.add(i);
		}
	}
}
