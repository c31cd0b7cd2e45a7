/*
 * A mutable bean that holds a backup-and-restore phase number and three cloud-backup support
 * flags. Each field has a getter and a setter, and toString prints all four values in declaration
 * order.
 */
package com.samsung.android.gearoplugin.activity.backuprestore.define;

public class BnRPhaseData {

    /**
     * Stays -1 until setBnrPhase is called. The setter takes any int with no range check, so -1 is
     * the only sign that the phase was never set.
     */
    private int bnrPhase = -1;
    /**
     * All three support flags default to false, so a new object reports no support until its
     * setters run.
     */
    private boolean isSCloudBackupSupported = false;
    private boolean isSCloudBackupPhase1Supported = false;
    private boolean isSCloudBackupPhase2Supported = false;

    public int getBnrPhase() {
        return bnrPhase;
    }

    public void setBnrPhase(int bnrPhase) {
        this.bnrPhase = bnrPhase;
    }

    public boolean isSCloudBackupSupported() {
        return isSCloudBackupSupported;
    }

    public void setSCloudBackupSupported(boolean sCloudBackupSupported) {
        isSCloudBackupSupported = sCloudBackupSupported;
    }

    public boolean isSCloudBackupPhase1Supported() {
        return isSCloudBackupPhase1Supported;
    }

    public void setSCloudBackupPhase1Supported(boolean SCloudBackupPhase1Supported) {
        isSCloudBackupPhase1Supported = SCloudBackupPhase1Supported;
    }

    public boolean isSCloudBackupPhase2Supported() {
        return isSCloudBackupPhase2Supported;
    }

    public void setSCloudBackupPhase2Supported(boolean SCloudBackupPhase2Supported) {
        isSCloudBackupPhase2Supported = SCloudBackupPhase2Supported;
    }

    @Override
    public String toString() {
        // An object whose setters were never called prints bnrPhase=-1 with all three flags false.
        return "BnRPhaseData{" +
                "bnrPhase=" + bnrPhase +
                ", isSCloudBackupSupported=" + isSCloudBackupSupported +
                ", isSCloudBackupPhase1Supported=" + isSCloudBackupPhase1Supported +
                ", isSCloudBackupPhase2Supported=" + isSCloudBackupPhase2Supported +
                '}';
    }
}
