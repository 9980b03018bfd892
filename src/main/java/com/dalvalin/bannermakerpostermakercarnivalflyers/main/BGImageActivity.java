package com.dalvalin.bannermakerpostermakercarnivalflyers.main;

import com.dalvalin.bannermakerpostermakercarnivalflyers.BaseActivity;

/** The screen the home screen's create button opens; it shows its label from the manifest. */
public class BGImageActivity extends BaseActivity {
}
