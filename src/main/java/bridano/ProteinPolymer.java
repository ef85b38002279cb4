/*
 * Presents several protein chains as one protein by sending each call to the chain that owns a
 * global position or float index. The inherited toLocalPos and toLocalFloat turn a global index
 * into a pair of chain index (first) and local index (second). Settings that apply to the whole
 * protein, such as the rotamer library and wild-type inclusion, are pushed to every chain.
 */
package bridano;

import java.util.List;

/**
 * a polymer of multiple protein chains
 */
public class ProteinPolymer extends Polymer implements Protein {
	private static final long serialVersionUID = 3288064139802340863L;

	@Override
	public void addMonomer(Macromolecule prot, char chainID) {
		// Rejecting every other macromolecule type here is what the ProteinChain casts in the
		// other methods rely on.
		if (prot instanceof ProteinChain)
			super.addMonomer(prot, chainID);
		else
			throw new RuntimeException("not a protein chain");
	}
	
	@Override
	public Residue buildPosition(int pos, int choice) {
		return (Residue)super.buildPosition(pos, choice);
	}
	
	@Override
	public void deleteRotamer(int floatIndex, int choice) {
		Pair<Integer, Integer> localFloat = toLocalFloat(floatIndex);
		ProteinChain prot = (ProteinChain)this.getMonomer(localFloat.first);
		prot.deleteRotamer(localFloat.second, choice);
	}

	@Override
	public void floatPosition(int pos) {
		Pair<Integer, Integer> localPos = toLocalPos(pos);
		ProteinChain prot = (ProteinChain)this.getMonomer(localPos.first);
		prot.floatPosition(localPos.second);
	}

	@Override
	public void floatPosition(int pos, List<Integer> indicesInRotLib) {
		Pair<Integer, Integer> localPos = toLocalPos(pos);
		ProteinChain prot = (ProteinChain)this.getMonomer(localPos.first);
		prot.floatPosition(localPos.second, indicesInRotLib);
	}

	@Override
	public RotamerLib getRotamerLib() {
		// Only the first chain is asked, so this relies on setRotamerLib having given every chain
		// the same library.
		ProteinChain prot = (ProteinChain)this.getMonomer(0);
		return prot.getRotamerLib();
	}

	@Override
	public String getSerial(int pos) {
		Pair<Integer, Integer> localPos = toLocalPos(pos);
		ProteinChain prot = (ProteinChain)this.getMonomer(localPos.first);
		return prot.getSerial(localPos.second);
	}

	@Override
	public void includeWildType(boolean b) {
		for (int i = 0; i < chainNum(); ++i) {
			ProteinChain prot = (ProteinChain)this.getMonomer(i);
			prot.includeWildType(b);
		}
	}

	@Override
	public void includeWildType(int floatIndex, boolean b) {
		Pair<Integer, Integer> localFloat = toLocalFloat(floatIndex);
		ProteinChain prot = (ProteinChain)this.getMonomer(localFloat.first);
		prot.includeWildType(localFloat.second, b);
	}

	@Override
	public int serialToPos(String serial) {
		// A serial is only unique within one chain, so a lookup without a chain ID is refused.
		throw new RuntimeException("please specify chain ID");
	}

	@Override
	public void setRotamerLib(RotamerLib rotLib) {
		for (int i = 0; i < chainNum(); ++i) {
			ProteinChain prot = (ProteinChain)this.getMonomer(i);
			prot.setRotamerLib(rotLib);
		}
	}

	@Override
	public int serialToPos(char chainID, String serial) {
		// Global positions number the chains end to end, and pos adds up the sizes of the chains
		// before the match. With chains of 100 and 50 residues, local position 3 in the second
		// chain gives 103.
		int pos = 0;
		for (int i = 0; i < chainNum(); ++i) {
			ProteinChain prot = (ProteinChain)this.getMonomer(i);
			if (chainID == this.getChainID(i))
				return prot.serialToPos(serial) + pos;
			pos += prot.size();
		}
		throw new RuntimeException("no chain: " + chainID);
	}
}
