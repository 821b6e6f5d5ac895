/*
 * A snapshot of summary figures: a logo string, whole-number counts, two marks, a verification
 * value and a balance. Each field has a plain getter and setter, and no logic ties them together,
 * so no total is derived from the counts and no field checks any other.
 */
package com.dalvilor.tanlu.biz.bean;

public class HomeData  {

	/**
	 * The logo is a string, null until set.
	 */
	private String ImgLogo;
	/**
	 * Count fields are ints and default to 0 when never set, so a missing value reads as zero
	 * rather than null.
	 */
	private int EvalueCount;
	private int ApplyCount;
	/**
	 * An int, not a boolean; the code gives no meaning to particular values.
	 */
	private int IsVerify;
	/**
	 * Marks are doubles; nothing keeps AverageMark at or below MaxMark.
	 */
	private double AverageMark;
	private double MaxMark;
	/**
	 * A never-set balance reads as 0.0, the same as a real zero.
	 */
	private double Balance;
	private int ReceiveResumeCount;
	private int PublishJobCount;
	private int CheckingJobCount;
	private int CorpConfirmCount;
	private int StuRefuseCount;
	private int StuConfirmCount;
	private int CorpRefuseCount;

	public int getApplyCount() {
		return ApplyCount;
	}

	public void setApplyCount(int applyCount) {
		ApplyCount = applyCount;
	}

	public String getImgLogo() {
		return ImgLogo;
	}

	public void setImgLogo(String imgLogo) {
		ImgLogo = imgLogo;
	}

	public int getIsVerify() {
		return IsVerify;
	}

	public void setIsVerify(int isVerify) {
		IsVerify = isVerify;
	}

	public int getEvalueCount() {
		return EvalueCount;
	}

	public void setEvalueCount(int evalueCount) {
		EvalueCount = evalueCount;
	}

	public double getAverageMark() {
		return AverageMark;
	}

	public void setAverageMark(double averageMark) {
		AverageMark = averageMark;
	}

	public double getMaxMark() {
		return MaxMark;
	}

	public void setMaxMark(double maxMark) {
		MaxMark = maxMark;
	}

	public double getBalance() {
		return Balance;
	}

	public void setBalance(double balance) {
		Balance = balance;
	}

	public int getReceiveResumeCount() {
		return ReceiveResumeCount;
	}

	public void setReceiveResumeCount(int receiveResumeCount) {
		ReceiveResumeCount = receiveResumeCount;
	}

	public int getPublishJobCount() {
		return PublishJobCount;
	}

	public void setPublishJobCount(int publishJobCount) {
		PublishJobCount = publishJobCount;
	}

	public int getCheckingJobCount() {
		return CheckingJobCount;
	}

	public void setCheckingJobCount(int checkingJobCount) {
		CheckingJobCount = checkingJobCount;
	}

	public int getCorpConfirmCount() {
		return CorpConfirmCount;
	}

	public void setCorpConfirmCount(int corpConfirmCount) {
		CorpConfirmCount = corpConfirmCount;
	}

	public int getStuRefuseCount() {
		return StuRefuseCount;
	}

	public void setStuRefuseCount(int stuRefuseCount) {
		StuRefuseCount = stuRefuseCount;
	}

	public int getStuConfirmCount() {
		return StuConfirmCount;
	}

	public void setStuConfirmCount(int stuConfirmCount) {
		StuConfirmCount = stuConfirmCount;
	}

	public int getCorpRefuseCount() {
		return CorpRefuseCount;
	}

	public void setCorpRefuseCount(int corpRefuseCount) {
		CorpRefuseCount = corpRefuseCount;
	}
}
