/*
 * Stores a request type as a Sugar ORM record of an identifier, a code and a description, and
 * prints as its code.
 */
package seed.prie.iuc.morpheusApp.entities;

import com.orm.SugarRecord;

import java.io.Serializable;
import java.math.BigDecimal;

@SuppressWarnings("serial")
public class EtdVueTypeRequete extends SugarRecord implements Serializable{
	
	private BigDecimal idTypeReq;
	private String codeReq;
	private String descriptionReq;
	
	public EtdVueTypeRequete(){}
	
	/**
	 * super() runs the SugarRecord constructor before the three fields are copied in. Nothing is
	 * written until save() is called.
	 */
	public EtdVueTypeRequete(BigDecimal idTypeReq, String codeReq, String descriptionReq) {
		super();
		this.idTypeReq = idTypeReq;
		this.codeReq = codeReq;
		this.descriptionReq = descriptionReq;
	}

	public String getCodeReq() {
		return codeReq;
	}
	public void setCodeReq(String codeReq) {
		this.codeReq = codeReq;
	}
	public String getDescriptionReq() {
		return descriptionReq;
	}
	public void setDescriptionReq(String descriptionReq) {
		this.descriptionReq = descriptionReq;
	}
	public BigDecimal getIdTypeReq() {
		return idTypeReq;
	}
	public void setIdTypeReq(BigDecimal idTypeReq) {
		this.idTypeReq = idTypeReq;
	}
	
	/**
	 * Returns only codeReq, so anything that shows this object as text shows the code alone. A
	 * null code gives a null result.
	 */
	@Override
	public String toString() {
		return this.codeReq;
	}

}
