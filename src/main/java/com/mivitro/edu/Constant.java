/*
 * Shared request codes and the intent-extra key for QR scan results.
 */
package com.mivitro.edu;

/**
 * 存放一些常量的地方
 */
public class Constant {

    public static final int REQ_QR_CODE = 11002;

    public static final int REQ_PERM_CAMERA = 11003;

    public static final String INTENT_EXTRA_KEY_QR_SCAN = "SCAN_RESULT";

}
