/*
 * Holds one row of inscription values as a Sugar ORM record: extending SugarRecord lets the
 * library map each private field to a table column and supply save, find and delete, while the
 * getters and setters only copy values in and out.
 */
package seed.prie.iuc.morpheusApp.entities;

import com.orm.SugarRecord;

import java.io.Serializable;
import java.math.BigDecimal;

public class ScoVueInscription extends SugarRecord implements Serializable {

    private String classe;
    /**
     * Kept apart from the Long id that SugarRecord manages itself.
     */
    private BigDecimal idInscription;
    /**
     * This and the other amounts are Strings, so nothing here parses or checks them and callers
     * must convert before doing arithmetic.
     */
    private String montantAttendu;
    private String netReduit;
    private String service;
    /**
     * Sugar ORM derives column names from field names, so renaming this field changes its stored
     * column.
     */
    private String montanrVerse;
    private String montantRestant;
    private String regime;


    public String getClasse() {
        return classe;
    }

    public void setClasse(String classe) {
        this.classe = classe;
    }

    public BigDecimal getIdInscription() {
        return idInscription;
    }

    public void setIdInscription(BigDecimal idInscription) {
        this.idInscription = idInscription;
    }

    public String getMontantAttendu() {
        return montantAttendu;
    }

    public void setMontantAttendu(String montantAttendu) {
        this.montantAttendu = montantAttendu;
    }

    public String getNetReduit() {
        return netReduit;
    }

    public void setNetReduit(String netReduit) {
        this.netReduit = netReduit;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getMontanrVerse() {
        return montanrVerse;
    }

    public void setMontanrVerse(String montanrVerse) {
        this.montanrVerse = montanrVerse;
    }

    public String getMontantRestant() {
        return montantRestant;
    }

    public void setMontantRestant(String montantRestant) {
        this.montantRestant = montantRestant;
    }

    public String getRegime() {
        return regime;
    }

    public void setRegime(String regime) {
        this.regime = regime;
    }
}
