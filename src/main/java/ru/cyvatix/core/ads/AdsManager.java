package ru.cyvatix.core.ads;

/**
 * Keeps the host ads would be loaded from.
 */
public class AdsManager {

    /**
     * Created once when the class loads; every caller shares it.
     */
    private static final AdsManager INSTANCE = new AdsManager();

    private String adsHost;

    public static AdsManager getInstance() {
        return INSTANCE;
    }

    public void setAdsHost(String adsHost) {
        this.adsHost = adsHost;
    }
}
