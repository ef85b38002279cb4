/*
 * Command-line entry point that picks one mode from the first argument: single structure,
 * structure list, chain list, performance evaluation or web-server run. It prints usage when the
 * argument is missing or unknown.
 */
package cyralia;

import java.io.IOException;

import performance.Performance;

public class Main {

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) throws IOException {
        boolean paramFlag = true;
        if (args.length != 0) {
            if (args[0].equals("-po")) {
                new CyraLia();
                // A third argument, when present, is passed on as the chain selection.
                PDB2Zn4Res pdb2Zn4Res = args.length == 3 ? new PDB2Zn4Res(args[1], args[2]) : new PDB2Zn4Res(args[1]);
                pdb2Zn4Res.CalUnits();
                System.out.println(pdb2Zn4Res.pdbResult().resUnits2String());
            } else if (args[0].equals("-pl")) {
                new CyraLia().predictPDBList(args[1]);
            } else if (args[0].equals("-pcl")) {
                // The output directory is null unless the third argument is "-op"; "-op" with no
                // fourth argument gives "".
                new CyraLia().predictPDBChainList(args[1], (args.length < 3 || (!(args[2].equals("-op")))) ? null : ((args.length < 4) ? "" : args[3]));
            } else if (args[0].equals("-pf")) {
                new CyraLia();
                // The fourth argument is parsed as a double, and the flag is true only when the
                // fifth argument is exactly "rn".
                new Performance(args[1], args[2], Double.parseDouble(args[3]), args[4].equals("rn")).cal();
            } else if (args[0].equals("-www")) {
                new CyraLia().predictServer(args[1], args[2]);
            } else {
                paramFlag = false;
            }
        }
        // Usage is printed both for an empty argument list and for an unrecognised first flag.
        if (!paramFlag || (args.length == 0)) {
            System.out.println("Note: Input: -po pdb chainid(optional)");
            System.out.println("Note: Input: -pl pdblist");
            System.out.println("Note: Input: -pcl pdbchainlist -op dirnames (-op dirnames: optional)");
            System.out.println("Note: Input: -pf result data equalcutoff rn(boolean)");
            System.out.println("Note: Input: -www pdbfile chains");
        }
    }
}
