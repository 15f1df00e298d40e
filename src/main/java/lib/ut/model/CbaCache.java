package lib.ut.model;

/**
 * Keeps the company bank account (Cba) fetched once in this process, so the vip pay screen fills
 * its bank rows without asking the server again.
 */
public class CbaCache {

    private static CbaCache instance;

    private Cba cba;

    private CbaCache() {
    }

    public static synchronized CbaCache getInstance() {
        if (instance == null) {
            instance = new CbaCache();
        }
        return instance;
    }

    /**
     * Null until setCba has run.
     */
    public Cba getCba() {
        return cba;
    }

    public void setCba(Cba cba) {
        this.cba = cba;
    }
}
