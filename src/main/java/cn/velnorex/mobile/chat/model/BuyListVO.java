/*
 * Plain bean holding one purchase entry as six String fields (id, name, number, description,
 * status and RN), each with a getter and setter that store values as given.
 */
package cn.velnorex.mobile.chat.model;

public class BuyListVO {
 private String PUR_ID;
 private String PUR_NAME;
 private String PUR_NUMBER;
 private String PUR_DESC;
 /**
  * Status is kept as raw text, and no allowed values are checked here.
  */
 private String PUR_STATUS;
 private String RN;
 public String getPUR_ID() {
	return PUR_ID;
 }
 public void setPUR_ID(String pUR_ID) {
	PUR_ID = pUR_ID;
 }
 public String getPUR_NAME() {
	return PUR_NAME;
 }
 public void setPUR_NAME(String pUR_NAME) {
	PUR_NAME = pUR_NAME;
 }
 public String getPUR_NUMBER() {
	return PUR_NUMBER;
 }
 public void setPUR_NUMBER(String pUR_NUMBER) {
	PUR_NUMBER = pUR_NUMBER;
 }
 public String getPUR_DESC() {
	return PUR_DESC;
 }
 public void setPUR_DESC(String pUR_DESC) {
	PUR_DESC = pUR_DESC;
 }
 public String getPUR_STATUS() {
	return PUR_STATUS;
 }
 public void setPUR_STATUS(String pUR_STATUS) {
	PUR_STATUS = pUR_STATUS;
 }
 public String getRN() {
	return RN;
 }
 public void setRN(String rN) {
	RN = rN;
 }
 
 

}
