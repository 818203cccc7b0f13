package seed.prie.iuc.morpheusApp.entities;

import com.orm.SugarRecord;

/**
 * Local Sugar ORM table of the academic periods of one year, as sent by the server.
 */
public class EtdPeriodeAca extends SugarRecord {

    /**
     * Kept as text; the marks screen parses it with Integer.parseInt to use it as a radio button
     * id, so the server must send an integer here.
     */
    private String idPeriodeacademique;
    private String libellePeriodeacademique;

    /**
     * Needed by Sugar ORM to instantiate rows on load, and by Gson.
     */
    public EtdPeriodeAca() {
    }

    public String getIdPeriodeacademique() {
        return idPeriodeacademique;
    }

    public void setIdPeriodeacademique(String idPeriodeacademique) {
        this.idPeriodeacademique = idPeriodeacademique;
    }

    public String getLibellePeriodeacademique() {
        return libellePeriodeacademique;
    }

    public void setLibellePeriodeacademique(String libellePeriodeacademique) {
        this.libellePeriodeacademique = libellePeriodeacademique;
    }
}
