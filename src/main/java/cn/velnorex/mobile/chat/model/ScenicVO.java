package cn.velnorex.mobile.chat.model;

import java.io.Serializable;

/**
 * 景点
 */
public class ScenicVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String PRODUCTNAME;
	private String VIEWNAME;
	private String MARKETPRICE;
	private String ORDERDESC;
	private String VIEWADDRESS;
	private String DISTANCE;
	private String IMG;

	public String getPRODUCTNAME() {
		return PRODUCTNAME;
	}

	public String getVIEWNAME() {
		return VIEWNAME;
	}

	public String getMARKETPRICE() {
		return MARKETPRICE;
	}

	public String getORDERDESC() {
		return ORDERDESC;
	}

	public String getVIEWADDRESS() {
		return VIEWADDRESS;
	}

	public String getDISTANCE() {
		return DISTANCE;
	}

	public String getIMG() {
		return IMG;
	}
}
