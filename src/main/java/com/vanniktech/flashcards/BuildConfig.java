package com.vanniktech.flashcards;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.vanniktech.flashcards";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 23;
  public static final String VERSION_NAME = "1.4.6";

  public static final String LANGUAGES = "en,de";
  public static final String BANNER_CARDS_KEY = "YOUR_BANNER_CARDS_AD_UNIT_ID";
  public static final String BANNER_STUDY_KEY = "YOUR_BANNER_STUDY_AD_UNIT_ID";
  public static final String INTERSTITIAL_PRE_STUDY_KEY = "YOUR_INTERSTITIAL_PRE_STUDY_AD_UNIT_ID";
  public static final String INTERSTITIAL_RETAKE_STUDY_KEY = "YOUR_INTERSTITIAL_RETAKE_STUDY_AD_UNIT_ID";
  public static final String INTERSTITIAL_POST_STUDY_KEY = "YOUR_INTERSTITIAL_POST_STUDY_AD_UNIT_ID";
}
