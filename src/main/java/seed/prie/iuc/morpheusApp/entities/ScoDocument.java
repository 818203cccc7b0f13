/*
 * Holds one document request as a BigDecimal id and four strings, set through the full constructor
 * or setters. It is not persisted by the ORM.
 */
package seed.prie.iuc.morpheusApp.entities;

import java.math.BigDecimal;

public class ScoDocument {

	private BigDecimal idDocument;
	private String codeRequete;
	private String DateRequete;
	private String statutRequete;
	private String Document;

	public ScoDocument() {
	}

	/**
	 * DateRequete and Document are capitalised fields, so their parameters differ only in case and
	 * the assignments need no this. Renaming either field to match its parameter would turn that
	 * line into a self-assignment and leave the field null.
	 */
	public ScoDocument(BigDecimal idDocument, String codeRequete, String dateRequete, String statutRequete,
			String document) {
		super();
		this.idDocument = idDocument;
		this.codeRequete = codeRequete;
		DateRequete = dateRequete;
		this.statutRequete = statutRequete;
		Document = document;
	}

	public BigDecimal getIdDocument() {
		return idDocument;
	}

	public void setIdDocument(BigDecimal idDocument) {
		this.idDocument = idDocument;
	}

	public String getCodeRequete() {
		return codeRequete;
	}

	public void setCodeRequete(String codeRequete) {
		this.codeRequete = codeRequete;
	}

	public String getDateRequete() {
		return DateRequete;
	}

	public void setDateRequete(String dateRequete) {
		DateRequete = dateRequete;
	}

	public String getStatutRequete() {
		return statutRequete;
	}

	public void setStatutRequete(String statutRequete) {
		this.statutRequete = statutRequete;
	}

	public String getDocument() {
		return Document;
	}

	public void setDocument(String document) {
		Document = document;
	}

}
