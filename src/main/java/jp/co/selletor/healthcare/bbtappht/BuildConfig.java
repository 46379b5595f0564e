package jp.co.selletor.healthcare.bbtappht;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "jp.co.selletor.healthcare.bbtappht";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1010802;
  public static final String VERSION_NAME = "1.1.8";
}
