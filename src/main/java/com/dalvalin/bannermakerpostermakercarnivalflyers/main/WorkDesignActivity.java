package com.dalvalin.bannermakerpostermakercarnivalflyers.main;

import com.dalvalin.bannermakerpostermakercarnivalflyers.BaseActivity;

/** The screen the home screen's edit button opens; it shows its label from the manifest. */
public class WorkDesignActivity extends BaseActivity {
}
