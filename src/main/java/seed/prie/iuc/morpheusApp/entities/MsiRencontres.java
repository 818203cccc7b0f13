/*
 * Stores one meeting record in Sugar ORM: an int ID, a day string and three objective texts,
 * reached only through getters and setters.
 */
package seed.prie.iuc.morpheusApp.entities;

import com.orm.SugarRecord;

public class MsiRencontres extends SugarRecord {
    /**
     * This int ID is its own column, separate from the Long id that SugarRecord manages. It is 0
     * until set.
     */
    private int ID;
    /**
     * The day is a string with no format enforced.
     */
    private String JOUR;
    private String OBJECTIF_GENERAUX;
    private String OBJECTIF_ATTEINTS;
    private String OBJECTIF_FUTURES;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getJOUR() {
        return JOUR;
    }

    public void setJOUR(String JOUR) {
        this.JOUR = JOUR;
    }

    public String getOBJECTIF_GENERAUX() {
        return OBJECTIF_GENERAUX;
    }

    public void setOBJECTIF_GENERAUX(String OBJECTIF_GENERAUX) {
        this.OBJECTIF_GENERAUX = OBJECTIF_GENERAUX;
    }

    public String getOBJECTIF_ATTEINTS() {
        return OBJECTIF_ATTEINTS;
    }

    public void setOBJECTIF_ATTEINTS(String OBJECTIF_ATTEINTS) {
        this.OBJECTIF_ATTEINTS = OBJECTIF_ATTEINTS;
    }

    public String getOBJECTIF_FUTURES() {
        return OBJECTIF_FUTURES;
    }

    public void setOBJECTIF_FUTURES(String OBJECTIF_FUTURES) {
        this.OBJECTIF_FUTURES = OBJECTIF_FUTURES;
    }
}
