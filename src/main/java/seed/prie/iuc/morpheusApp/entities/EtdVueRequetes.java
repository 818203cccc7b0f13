/*
 * Holds a record of thirteen fields as a flat, serializable value, set either all at once through
 * the full constructor or one by one through setters, and read back through getters. No method
 * checks or converts any value: dates and the time range stay as the strings supplied, and the
 * identifiers stay BigDecimal.
 */
package seed.prie.iuc.morpheusApp.entities;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * There is no serialVersionUID and its warning is suppressed, so Java derives the stream version
 * from the class shape. Adding, removing or retyping a field makes instances serialized earlier
 * fail to deserialize.
 */
@SuppressWarnings("serial")
public class EtdVueRequetes implements Serializable{
	
	
	/**
	 * Identifiers are BigDecimal, so compare them with compareTo when scale may differ: equals
	 * treats 5 and 5.0 as different values.
	 */
	private BigDecimal idRequete; 
	private BigDecimal idEnseignant; 
	private String classeGroupe; 
	private String plageHoraire; 
	/**
	 * Both dates are plain strings with no format enforced here, so the caller must do any parsing
	 * or ordering.
	 */
	private String dateSoumission; 
	private String dateCours; 
	private String codeValidation;
	private String reclamation; 
	private String statutReq;
	private String matiere; 
	private BigDecimal idTypeReq; 
	private String codeReq; 
	private String nomEnseignant;
	
	/**
	 * Every field stays null until a setter is called.
	 */
	public EtdVueRequetes(){}
	
	/**
	 * Copies each argument into the field of the same name, with no null check. Most arguments are
	 * Strings, so swapping two of them still compiles but puts the values in the wrong fields.
	 */
	public EtdVueRequetes(BigDecimal idRequete, BigDecimal idEnseignant, String classeGroupe, String plageHoraire,
			String dateSoumission, String dateCours, String codeValidation, String reclamation, String statutReq,
			String matiere, BigDecimal idTypeReq, String codeReq, String nomEnseignant) {
		super();
		this.idRequete = idRequete;
		this.idEnseignant = idEnseignant;
		this.classeGroupe = classeGroupe;
		this.plageHoraire = plageHoraire;
		this.dateSoumission = dateSoumission;
		this.dateCours = dateCours;
		this.codeValidation = codeValidation;
		this.reclamation = reclamation;
		this.statutReq = statutReq;
		this.matiere = matiere;
		this.idTypeReq = idTypeReq;
		this.codeReq = codeReq;
		this.nomEnseignant = nomEnseignant;
	}

	public String getClasseGroupe() {
		return classeGroupe;
	}

	public void setClasseGroupe(String classeGroupe) {
		this.classeGroupe = classeGroupe;
	}

	public String getCodeReq() {
		return codeReq;
	}

	public void setCodeReq(String codeReq) {
		this.codeReq = codeReq;
	}

	public String getCodeValidation() {
		return codeValidation;
	}

	public void setCodeValidation(String codeValidation) {
		this.codeValidation = codeValidation;
	}

	public String getDateSoumission() {
		return dateSoumission;
	}

	public void setDateSoumission(String dateSoumission) {
		this.dateSoumission = dateSoumission;
	}

	public BigDecimal getIdEnseignant() {
		return idEnseignant;
	}

	public void setIdEnseignant(BigDecimal idEnseignant) {
		this.idEnseignant = idEnseignant;
	}

	public BigDecimal getIdRequete() {
		return idRequete;
	}

	public void setIdRequete(BigDecimal idRequete) {
		this.idRequete = idRequete;
	}

	public BigDecimal getIdTypeReq() {
		return idTypeReq;
	}

	public void setIdTypeReq(BigDecimal idTypeReq) {
		this.idTypeReq = idTypeReq;
	}

	public String getMatiere() {
		return matiere;
	}

	public void setMatiere(String matiere) {
		this.matiere = matiere;
	}

	public String getNomEnseignant() {
		return nomEnseignant;
	}

	public void setNomEnseignant(String nomEnseignant) {
		this.nomEnseignant = nomEnseignant;
	}

	public String getPlageHoraire() {
		return plageHoraire;
	}

	public void setPlageHoraire(String plageHoraire) {
		this.plageHoraire = plageHoraire;
	}

	public String getReclamation() {
		return reclamation;
	}

	public void setReclamation(String reclamation) {
		this.reclamation = reclamation;
	}

	public String getDateCours() {
		return dateCours;
	}

	public void setDateCours(String dateCours) {
		this.dateCours = dateCours;
	}

	public String getStatutReq() {
		return statutReq;
	}

	public void setStatutReq(String statutReq) {
		this.statutReq = statutReq;
	} 


}
