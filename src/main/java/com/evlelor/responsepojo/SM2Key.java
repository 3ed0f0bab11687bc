/*
 * Pairs an SM2 private-key byte array with its public-key byte array, kept and returned by
 * reference.
 */
package com.evlelor.responsepojo;

public class SM2Key {
    private byte[] priData;
    private byte[] pubData;

    public byte[] getPriData() {
        return priData;
    }

    public void setPriData(byte[] priData) {
        this.priData = priData;
    }

    public byte[] getPubData() {
        return pubData;
    }

    public void setPubData(byte[] pubData) {
        this.pubData = pubData;
    }
}
