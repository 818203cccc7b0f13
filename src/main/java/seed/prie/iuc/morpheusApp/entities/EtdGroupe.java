package seed.prie.iuc.morpheusApp.entities;

import com.orm.SugarRecord;

import java.math.BigDecimal;

/**
 * Local Sugar ORM table of the student's class groups. Like EtdClasse, the BigDecimal idGroupe is
 * the server's id and is kept apart from Sugar's own Long id; the drawer menu cuts it to an int.
 */
public class EtdGroupe extends SugarRecord {

    private BigDecimal idGroupe;
    private String codeGroupe;

    /**
     * Needed by Sugar ORM to instantiate rows on load, and by Gson.
     */
    public EtdGroupe() {
    }

    public BigDecimal getIdGroupe() {
        return idGroupe;
    }

    public void setIdGroupe(BigDecimal idGroupe) {
        this.idGroupe = idGroupe;
    }

    public String getCodeGroupe() {
        return codeGroupe;
    }

    public void setCodeGroupe(String codeGroupe) {
        this.codeGroupe = codeGroupe;
    }
}
