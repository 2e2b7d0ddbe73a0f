package cn.velnorex.mobile.chat.model;

/**
 * 酒店房间详情
 */
public class RoomDetailVO {
	private String productno;
	private String viewName;
	private String img;
	private String salePrice;
	private String bedtype;
	private String brekker;
	private String businessHours;
	private String internet;
	private String roomGrade;
	private String viewAddress;

	public String getProductno() {
		return productno;
	}

	public String getViewName() {
		return viewName;
	}

	public String getImg() {
		return img;
	}

	public String getSalePrice() {
		return salePrice;
	}

	public String getBedtype() {
		return bedtype;
	}

	public String getBrekker() {
		return brekker;
	}

	public String getBusinessHours() {
		return businessHours;
	}

	public String getInternet() {
		return internet;
	}

	public String getRoomGrade() {
		return roomGrade;
	}

	public String getViewAddress() {
		return viewAddress;
	}
}
