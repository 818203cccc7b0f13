package seed.prie.iuc.morpheusApp.entities;

import com.orm.SugarRecord;

/**
 * Local Sugar ORM table of one student's payments, as sent by the server. All values are text.
 */
public class ScoVuePaiementDetailsWS extends SugarRecord {

    /**
     * Server timestamp "yyyy-MM-dd'T'HH:mm:ss"; the payments screen parses it with that pattern.
     */
    private String datePaiement;
    private String montant;
    private String typePaiement;

    /**
     * Needed by Sugar ORM to instantiate rows on load, and by Gson.
     */
    public ScoVuePaiementDetailsWS() {
    }

    public String getDatePaiement() {
        return datePaiement;
    }

    public void setDatePaiement(String datePaiement) {
        this.datePaiement = datePaiement;
    }

    public String getMontant() {
        return montant;
    }

    public void setMontant(String montant) {
        this.montant = montant;
    }

    public String getTypePaiement() {
        return typePaiement;
    }

    public void setTypePaiement(String typePaiement) {
        this.typePaiement = typePaiement;
    }
}
