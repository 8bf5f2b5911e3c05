package com.evnovio.petralex;

/**
 * Stand-in for the native sound engine's option block (libpetralex, not served): the values the
 * app sets before each frame. Petralex2Bridge applies the output gain; the others are kept as
 * given.
 */
public final class PetralexOptions {
    public double[] left;
    public double[] right;
    public double[] leftDectone;
    public double[] rightDectone;
    public double bass;
    public double treb;
    public double noiseReduction;
    public int compression;
    public boolean compressionFreq;
    public int formula;
    public boolean afc;
    public boolean rs;
    public double outputGain;
    public double balance;
    public int testedEars;
    public double sysVolume;

    /**
     * Unity gain (one third of the dial, its "1x" mark), both ears, nothing else switched on.
     */
    public static PetralexOptions createWithDefaults() {
        PetralexOptions options = new PetralexOptions();
        options.outputGain = 1.0 / 3.0;
        options.testedEars = 2;
        return options;
    }

    public void setProfile(double[] left, double[] right, double[] leftDectone, double[] rightDectone) {
        this.left = left;
        this.right = right;
        this.leftDectone = leftDectone;
        this.rightDectone = rightDectone;
    }

    public void setBass(double bass) {
        this.bass = bass;
    }

    public void setTreb(double treb) {
        this.treb = treb;
    }

    public void setNoiseReduction(double noiseReduction) {
        this.noiseReduction = noiseReduction;
    }

    public void setCompression(int compression) {
        this.compression = compression;
    }

    public void setCompressionFreq(boolean compressionFreq) {
        this.compressionFreq = compressionFreq;
    }

    public void setFormula(int formula) {
        this.formula = formula;
    }

    public void setAfc(boolean afc) {
        this.afc = afc;
    }

    public void setRs(boolean rs) {
        this.rs = rs;
    }

    public void setOutputGain(double outputGain) {
        this.outputGain = outputGain;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setTestedEars(int testedEars) {
        this.testedEars = testedEars;
    }

    public void setSysVolume(double sysVolume) {
        this.sysVolume = sysVolume;
    }
}
