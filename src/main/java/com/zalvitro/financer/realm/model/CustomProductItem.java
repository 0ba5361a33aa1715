/*
 * Holds one financing product record as a Realm-persisted object: a flat set of numeric, text and
 * rate values with no logic beyond storage. Each public getter or setter forwards to the matching
 * realmGet$ or realmSet$ method, and those read or write the private fields. For a managed object,
 * Realm's generated proxy subclass overrides the realmGet$/realmSet$ pair so the calls reach the
 * database; on a detached instance the same calls touch only the fields here. Writes to a managed
 * instance must therefore happen inside a Realm write transaction. Realm builds instances through
 * the implicit no-argument constructor.
 */
package com.zalvitro.financer.realm.model;

import io.realm.RealmObject;
import io.realm.CustomProductItemRealmProxyInterface;

public class CustomProductItem extends RealmObject implements CustomProductItemRealmProxyInterface {

    /**
     * Stored exactly as given; setId does no uniqueness check, so two rows can end up with the
     * same id unless the caller prevents it.
     */
    private int id;
    /**
     * These int flags and codes have no range checks; any int is accepted, and an instance that
     * was never set reads 0 for each of them.
     */
    private int status;
    private int favorite;
    private int hasSystem;
    private int applyCityId;
    private int applyCount;
    /**
     * FinanceDistribution has a same-named int field, but nothing in this class links or checks
     * the two values against each other.
     */
    private int carType;
    private int downpaymentType;
    /**
     * Text fields may hold null; a new detached instance reads null here until a setter runs.
     */
    private String name;
    private String parentName;
    private String parentLogo;
    private String applyCityName;
    /**
     * Kept as float, so fractional values are approximations (0.1f is not exactly 0.1). Nothing
     * here keeps financeStart at or below financeEnd; for example, setting 5.0f and 2.0f stores
     * both as given.
     */
    private float passRate;
    private float financeStart;
    private float financeEnd;
    /**
     * These values are text, unlike passRate and the finance range, so any caller that needs a
     * number has to parse them and handle text that does not parse.
     */
    private String start;
    private String term;
    private String interestRate;
    private String approveSpeed;
    private String downpayment;
    /**
     * These ten are boxed Integer so null can stand apart from 0. Unboxing a null one throws
     * NullPointerException: int x = getDownpaymentMoney_3() fails when that field is null.
     */
    private Integer downpaymentMoney_0;
    private Integer downpaymentMoney_1;
    private Integer downpaymentMoney_2;
    private Integer downpaymentMoney_3;
    private Integer downpaymentMoney_4;
    private Integer downpaymentMoney_5;
    private Integer downpaymentMoney_6;
    private Integer downpaymentMoney_7;
    private Integer downpaymentMoney_8;
    private Integer downpaymentMoney_9;
    /**
     * Independent of the ten Integer fields: setting either side never updates the other, so
     * keeping them consistent is up to the caller.
     */
    private String downpaymentMoneyStr;

    /**
     * Plain long with no unit conversion anywhere in this class; it reads 0 until it is set.
     */
    private long releaseTime;

	/**
	 * Getters call realmGet$ instead of reading the field, so on a managed object the proxy
	 * override runs and the stored value is returned rather than the local field.
	 */
	public int getApplyCityId() {
		return realmGet$applyCityId();
	}

	public String getApplyCityName() {
		return realmGet$applyCityName();
	}

	public int getApplyCount() {
		return realmGet$applyCount();
	}

	public String getApproveSpeed() {
		return realmGet$approveSpeed();
	}

	public int getCarType() {
		return realmGet$carType();
	}

	public String getDownpayment() {
		return realmGet$downpayment();
	}

	public String getDownpaymentMoneyStr() {
		return realmGet$downpaymentMoneyStr();
	}

	/**
	 * May return null; see the boxed-field note above before assigning the result to an int.
	 */
	public Integer getDownpaymentMoney_0() {
		return realmGet$downpaymentMoney_0();
	}

	public Integer getDownpaymentMoney_1() {
		return realmGet$downpaymentMoney_1();
	}

	public Integer getDownpaymentMoney_2() {
		return realmGet$downpaymentMoney_2();
	}

	public Integer getDownpaymentMoney_3() {
		return realmGet$downpaymentMoney_3();
	}

	public Integer getDownpaymentMoney_4() {
		return realmGet$downpaymentMoney_4();
	}

	public Integer getDownpaymentMoney_5() {
		return realmGet$downpaymentMoney_5();
	}

	public Integer getDownpaymentMoney_6() {
		return realmGet$downpaymentMoney_6();
	}

	public Integer getDownpaymentMoney_7() {
		return realmGet$downpaymentMoney_7();
	}

	public Integer getDownpaymentMoney_8() {
		return realmGet$downpaymentMoney_8();
	}

	public Integer getDownpaymentMoney_9() {
		return realmGet$downpaymentMoney_9();
	}

	public int getDownpaymentType() {
		return realmGet$downpaymentType();
	}

	public int getFavorite() {
		return realmGet$favorite();
	}

	public float getFinanceEnd() {
		return realmGet$financeEnd();
	}

	public float getFinanceStart() {
		return realmGet$financeStart();
	}

	public int getHasSystem() {
		return realmGet$hasSystem();
	}

	public int getId() {
		return realmGet$id();
	}

	public String getInterestRate() {
		return realmGet$interestRate();
	}

	public String getName() {
		return realmGet$name();
	}

	public String getParentLogo() {
		return realmGet$parentLogo();
	}

	public String getParentName() {
		return realmGet$parentName();
	}

	public float getPassRate() {
		return realmGet$passRate();
	}

	public long getReleaseTime() {
		return realmGet$releaseTime();
	}

	public String getStart() {
		return realmGet$start();
	}

	public int getStatus() {
		return realmGet$status();
	}

	public String getTerm() {
		return realmGet$term();
	}

	/**
	 * Returns the field directly. On a managed object the proxy subclass replaces this body with a
	 * database read, so the Java field of a managed instance is not what callers get.
	 */
	@Override
	public int realmGet$applyCityId() {
		return applyCityId;
	}

	@Override
	public String realmGet$applyCityName() {
		return applyCityName;
	}

	@Override
	public int realmGet$applyCount() {
		return applyCount;
	}

	@Override
	public String realmGet$approveSpeed() {
		return approveSpeed;
	}

	@Override
	public int realmGet$carType() {
		return carType;
	}

	@Override
	public String realmGet$downpayment() {
		return downpayment;
	}

	@Override
	public String realmGet$downpaymentMoneyStr() {
		return downpaymentMoneyStr;
	}

	/**
	 * Returns the boxed value unchanged, null included.
	 */
	@Override
	public Integer realmGet$downpaymentMoney_0() {
		return downpaymentMoney_0;
	}

	@Override
	public Integer realmGet$downpaymentMoney_1() {
		return downpaymentMoney_1;
	}

	@Override
	public Integer realmGet$downpaymentMoney_2() {
		return downpaymentMoney_2;
	}

	@Override
	public Integer realmGet$downpaymentMoney_3() {
		return downpaymentMoney_3;
	}

	@Override
	public Integer realmGet$downpaymentMoney_4() {
		return downpaymentMoney_4;
	}

	@Override
	public Integer realmGet$downpaymentMoney_5() {
		return downpaymentMoney_5;
	}

	@Override
	public Integer realmGet$downpaymentMoney_6() {
		return downpaymentMoney_6;
	}

	@Override
	public Integer realmGet$downpaymentMoney_7() {
		return downpaymentMoney_7;
	}

	@Override
	public Integer realmGet$downpaymentMoney_8() {
		return downpaymentMoney_8;
	}

	@Override
	public Integer realmGet$downpaymentMoney_9() {
		return downpaymentMoney_9;
	}

	@Override
	public int realmGet$downpaymentType() {
		return downpaymentType;
	}

	@Override
	public int realmGet$favorite() {
		return favorite;
	}

	@Override
	public float realmGet$financeEnd() {
		return financeEnd;
	}

	@Override
	public float realmGet$financeStart() {
		return financeStart;
	}

	@Override
	public int realmGet$hasSystem() {
		return hasSystem;
	}

	@Override
	public int realmGet$id() {
		return id;
	}

	@Override
	public String realmGet$interestRate() {
		return interestRate;
	}

	@Override
	public String realmGet$name() {
		return name;
	}

	@Override
	public String realmGet$parentLogo() {
		return parentLogo;
	}

	@Override
	public String realmGet$parentName() {
		return parentName;
	}

	@Override
	public float realmGet$passRate() {
		return passRate;
	}

	@Override
	public long realmGet$releaseTime() {
		return releaseTime;
	}

	@Override
	public String realmGet$start() {
		return start;
	}

	@Override
	public int realmGet$status() {
		return status;
	}

	@Override
	public String realmGet$term() {
		return term;
	}

	/**
	 * Assigns the field directly. On a managed object the proxy override writes to the database
	 * instead, and Realm throws if that happens outside a write transaction.
	 */
	@Override
	public void realmSet$applyCityId(int applyCityId) {
		this.applyCityId = applyCityId;
	}

	@Override
	public void realmSet$applyCityName(String applyCityName) {
		this.applyCityName = applyCityName;
	}

	@Override
	public void realmSet$applyCount(int applyCount) {
		this.applyCount = applyCount;
	}

	@Override
	public void realmSet$approveSpeed(String approveSpeed) {
		this.approveSpeed = approveSpeed;
	}

	@Override
	public void realmSet$carType(int carType) {
		this.carType = carType;
	}

	@Override
	public void realmSet$downpayment(String downpayment) {
		this.downpayment = downpayment;
	}

	@Override
	public void realmSet$downpaymentMoneyStr(String downpaymentMoneyStr) {
		this.downpaymentMoneyStr = downpaymentMoneyStr;
	}

	/**
	 * Accepts null, which is how a cleared slot is stored for these boxed fields.
	 */
	@Override
	public void realmSet$downpaymentMoney_0(Integer downpaymentMoney_0) {
		this.downpaymentMoney_0 = downpaymentMoney_0;
	}

	@Override
	public void realmSet$downpaymentMoney_1(Integer downpaymentMoney_1) {
		this.downpaymentMoney_1 = downpaymentMoney_1;
	}

	@Override
	public void realmSet$downpaymentMoney_2(Integer downpaymentMoney_2) {
		this.downpaymentMoney_2 = downpaymentMoney_2;
	}

	@Override
	public void realmSet$downpaymentMoney_3(Integer downpaymentMoney_3) {
		this.downpaymentMoney_3 = downpaymentMoney_3;
	}

	@Override
	public void realmSet$downpaymentMoney_4(Integer downpaymentMoney_4) {
		this.downpaymentMoney_4 = downpaymentMoney_4;
	}

	@Override
	public void realmSet$downpaymentMoney_5(Integer downpaymentMoney_5) {
		this.downpaymentMoney_5 = downpaymentMoney_5;
	}

	@Override
	public void realmSet$downpaymentMoney_6(Integer downpaymentMoney_6) {
		this.downpaymentMoney_6 = downpaymentMoney_6;
	}

	@Override
	public void realmSet$downpaymentMoney_7(Integer downpaymentMoney_7) {
		this.downpaymentMoney_7 = downpaymentMoney_7;
	}

	@Override
	public void realmSet$downpaymentMoney_8(Integer downpaymentMoney_8) {
		this.downpaymentMoney_8 = downpaymentMoney_8;
	}

	@Override
	public void realmSet$downpaymentMoney_9(Integer downpaymentMoney_9) {
		this.downpaymentMoney_9 = downpaymentMoney_9;
	}

	@Override
	public void realmSet$downpaymentType(int downpaymentType) {
		this.downpaymentType = downpaymentType;
	}

	@Override
	public void realmSet$favorite(int favorite) {
		this.favorite = favorite;
	}

	@Override
	public void realmSet$financeEnd(float financeEnd) {
		this.financeEnd = financeEnd;
	}

	@Override
	public void realmSet$financeStart(float financeStart) {
		this.financeStart = financeStart;
	}

	@Override
	public void realmSet$hasSystem(int hasSystem) {
		this.hasSystem = hasSystem;
	}

	/**
	 * Stores the id as given; zero, negative values or the id of another row are not rejected.
	 */
	public void realmSet$id(int id) {
		this.id = id;
	}

	@Override
	public void realmSet$interestRate(String interestRate) {
		this.interestRate = interestRate;
	}

	@Override
	public void realmSet$name(String name) {
		this.name = name;
	}

	@Override
	public void realmSet$parentLogo(String parentLogo) {
		this.parentLogo = parentLogo;
	}

	@Override
	public void realmSet$parentName(String parentName) {
		this.parentName = parentName;
	}

	@Override
	public void realmSet$passRate(float passRate) {
		this.passRate = passRate;
	}

	@Override
	public void realmSet$releaseTime(long releaseTime) {
		this.releaseTime = releaseTime;
	}

	@Override
	public void realmSet$start(String start) {
		this.start = start;
	}

	@Override
	public void realmSet$status(int status) {
		this.status = status;
	}

	@Override
	public void realmSet$term(String term) {
		this.term = term;
	}



	/**
	 * Setters go through realmSet$ so that a managed instance writes into the database rather than
	 * into a detached field; call them within a write transaction when the object is managed.
	 */
	public void setApplyCityId(int applyCityId) {
		this.realmSet$applyCityId(applyCityId);
	}

	public void setApplyCityName(String applyCityName) {
		this.realmSet$applyCityName(applyCityName);
	}

	public void setApplyCount(int applyCount) {
		this.realmSet$applyCount(applyCount);
	}

	public void setApproveSpeed(String approveSpeed) {
		this.realmSet$approveSpeed(approveSpeed);
	}

	public void setCarType(int carType) {
		this.realmSet$carType(carType);
	}

	public void setDownpayment(String downpayment) {
		this.realmSet$downpayment(downpayment);
	}

	public void setDownpaymentMoneyStr(String downpaymentMoneyStr) {
		this.realmSet$downpaymentMoneyStr(downpaymentMoneyStr);
	}

	/**
	 * Passing null clears the slot; later getter callers must handle that null.
	 */
	public void setDownpaymentMoney_0(Integer downpaymentMoney_0) {
		this.realmSet$downpaymentMoney_0(downpaymentMoney_0);
	}

	public void setDownpaymentMoney_1(Integer downpaymentMoney_1) {
		this.realmSet$downpaymentMoney_1(downpaymentMoney_1);
	}

	public void setDownpaymentMoney_2(Integer downpaymentMoney_2) {
		this.realmSet$downpaymentMoney_2(downpaymentMoney_2);
	}

	public void setDownpaymentMoney_3(Integer downpaymentMoney_3) {
		this.realmSet$downpaymentMoney_3(downpaymentMoney_3);
	}

	public void setDownpaymentMoney_4(Integer downpaymentMoney_4) {
		this.realmSet$downpaymentMoney_4(downpaymentMoney_4);
	}

	public void setDownpaymentMoney_5(Integer downpaymentMoney_5) {
		this.realmSet$downpaymentMoney_5(downpaymentMoney_5);
	}

	public void setDownpaymentMoney_6(Integer downpaymentMoney_6) {
		this.realmSet$downpaymentMoney_6(downpaymentMoney_6);
	}

	public void setDownpaymentMoney_7(Integer downpaymentMoney_7) {
		this.realmSet$downpaymentMoney_7(downpaymentMoney_7);
	}

	public void setDownpaymentMoney_8(Integer downpaymentMoney_8) {
		this.realmSet$downpaymentMoney_8(downpaymentMoney_8);
	}

	public void setDownpaymentMoney_9(Integer downpaymentMoney_9) {
		this.realmSet$downpaymentMoney_9(downpaymentMoney_9);
	}

	public void setDownpaymentType(int downpaymentType) {
		this.realmSet$downpaymentType(downpaymentType);
	}

	public void setFavorite(int favorite) {
		this.realmSet$favorite(favorite);
	}

	public void setFinanceEnd(float financeEnd) {
		this.realmSet$financeEnd(financeEnd);
	}

	public void setFinanceStart(float financeStart) {
		this.realmSet$financeStart(financeStart);
	}

	public void setHasSystem(int hasSystem) {
		this.realmSet$hasSystem(hasSystem);
	}

	/**
	 * No validation or uniqueness check on the id; whatever is passed is stored.
	 */
	public void setId(int id) {
		this.realmSet$id(id);
	}

	public void setInterestRate(String interestRate) {
		this.realmSet$interestRate(interestRate);
	}

	public void setName(String name) {
		this.realmSet$name(name);
	}

	public void setParentLogo(String parentLogo) {
		this.realmSet$parentLogo(parentLogo);
	}

	public void setParentName(String parentName) {
		this.realmSet$parentName(parentName);
	}

	public void setPassRate(float passRate) {
		this.realmSet$passRate(passRate);
	}

	/**
	 * Stored as given; the caller decides the unit, since nothing here converts or checks it.
	 */
	public void setReleaseTime(long releaseTime) {
		this.realmSet$releaseTime(releaseTime);
	}

	public void setStart(String start) {
		this.realmSet$start(start);
	}

	public void setStatus(int status) {
		this.realmSet$status(status);
	}

	public void setTerm(String term) {
		this.realmSet$term(term);
	}
}
