package fr.brivevio.glory;

/**
 * Simple point-of-sale exchange with the Glory cash machine: what the machine gives back when its
 * cash is collected.
 */
public class POSSimple {

    /**
     * One denomination collected from the cash machine: the device that holds it (1 notes,
     * 2 coins), its face value in cents and the number of pieces.
     */
    public static class Collect {

        private final int device;
        private final double fv;
        private final int piece;

        public Collect(int device, double fv, int piece) {
            this.device = device;
            this.fv = fv;
            this.piece = piece;
        }

        public int getDevice() {
            return device;
        }

        /**
         * Face value in cents.
         */
        public double getFvDouble() {
            return fv;
        }

        public int getPiece() {
            return piece;
        }
    }
}
