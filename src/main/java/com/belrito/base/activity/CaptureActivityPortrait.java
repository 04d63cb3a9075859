package com.belrito.base.activity;

import com.journeyapps.barcodescanner.CaptureActivity;

/** The barcode scanner screen, held in portrait (its orientation is set in the manifest). */
public class CaptureActivityPortrait extends CaptureActivity {
}
