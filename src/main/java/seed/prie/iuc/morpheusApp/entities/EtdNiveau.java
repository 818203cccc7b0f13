/*
 * Plain Serializable value object pairing a BigDecimal id with two strings. Unlike the other
 * classes here it does not extend SugarRecord, so it inherits no Sugar ORM save or find methods.
 */
package seed.prie.iuc.morpheusApp.entities;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * No serialVersionUID is declared, so adding or changing a field alters the computed one and
 * breaks reading previously serialized instances.
 */
public class EtdNiveau implements Serializable {

    /**
     * Compare ids with compareTo, since equals on BigDecimal also checks scale.
     */
    private BigDecimal idNiveau;
    private String valeurNiveau;
    private String descriptionNiveau;

    public EtdNiveau() {
    }

    public EtdNiveau(BigDecimal idNiveau, String valeurNiveau, String descriptionNiveau) {
        this.idNiveau = idNiveau;
        this.valeurNiveau = valeurNiveau;
        this.descriptionNiveau = descriptionNiveau;
    }

    public BigDecimal getIdNiveau() {
        return idNiveau;
    }

    public void setIdNiveau(BigDecimal idNiveau) {
        this.idNiveau = idNiveau;
    }

    public String getValeurNiveau() {
        return valeurNiveau;
    }

    public void setValeurNiveau(String valeurNiveau) {
        this.valeurNiveau = valeurNiveau;
    }

    public String getDescriptionNiveau() {
        return descriptionNiveau;
    }

    public void setDescriptionNiveau(String descriptionNiveau) {
        this.descriptionNiveau = descriptionNiveau;
    }
}
