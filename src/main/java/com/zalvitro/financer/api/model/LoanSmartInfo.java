/*
 * Holds the answers of a loan form as a mutable bean. Most attributes are kept twice, as an int
 * code and as a String label (age and ageName, asset and assetName, and so on). Beside them sit
 * car brand, series, type and supplier ids with their names, contact fields, an estimate object
 * with one chosen item, and two position markers. Every getter returns its field and every setter
 * overwrites it, so a code and its label stay consistent only if callers set both. The fields
 * carry no @SerializedName, so serialized keys come from the field names.
 */
package com.zalvitro.financer.api.model;

/**
 * 智能版贷款信息
 */
public class LoanSmartInfo extends BaseResponse
{

    /**
     * Primitive int, so it reads 0 until setAge is called and has no separate unset state. carType
     * and gender, by contrast, are Integer and can be null.
     */
    private int age;

    private String ageName;

    private int asset;

    private String assetName;

    /**
     * brandId, seriesId, typeId and supplierId each pair an int id with a name string. Each id
     * defaults to 0, and nothing here checks one id against another or against its name.
     */
    private int brandId;

    private String brandName;

    /**
     * The price is kept as text, not as a number. Nothing here parses or validates it, so callers
     * must convert it before doing arithmetic.
     */
    private String carPrice;

    /**
     * A boxed Integer, unlike the int codes around it. It starts null, so unboxing getCarType()
     * into an int before a value is set throws NullPointerException.
     */
    private Integer carType;

    private int census;

    private String censusName;

    private int credit;

    private String creditName;

    private int education;

    private String educationName;

    /**
     * The whole estimate. estimateItem and estimatePos are stored on their own, and nothing here
     * keeps them in step with this object or with each other.
     */
    private SmartEstimateInfo estimateInfo;

    /**
     * Initialised to -1 rather than the int default of 0. A newly constructed instance therefore
     * reads -1 until setEstimatePos is called.
     */
    private int estimatePos = -1;

    private SmartEstimateInfo.SmartEstimateItem estimateItem;

    /**
     * Boxed like carType. It is null until set, and genderName is not cleared or updated when this
     * changes.
     */
    private Integer gender;

    private String genderName;

    private int income;

    private String incomeName;

    /**
     * Backs isCreate() and setCreate(). Because that accessor pair drops the "is" prefix, bean
     * tools see a property named create, while field-based serializers such as Gson use the field
     * name isCreate.
     */
    private boolean isCreate;

    /**
     * The amount is held as a String, like carPrice. Any numeric use requires parsing by the
     * caller.
     */
    private String loanAmount;

    private int marriage;

    private String marriageName;

    /**
     * The code for the monthly payment choice. monthlyPayName holds its label, and the two are set
     * independently.
     */
    private int monthlyPay;

    private String monthlyPayName;

    private String name;

    /**
     * The period count is stored as an int code with payPeriodsName as its label. No range is
     * enforced.
     */
    private int payPeriods;

    private String payPeriodsName;

    /**
     * Stored verbatim, with no format check.
     */
    private String phone;

    private int position;

    private String positionName;

    private int profession;

    private String professionName;

    /**
     * Starts at -1 like estimatePos but is independent of it. Neither setter checks the value it
     * receives.
     */
    private int recommendPos = -1;

    private int seriesId;

    private String seriesName;

    private int supplierId;

    private String supplierName;

    private int typeId;

    private String typeName;

    private int workAge;

    private String workAgeName;

    public int getAge()
    {
        return age;
    }

    public String getAgeName()
    {
        return ageName;
    }

    public int getAsset()
    {
        return asset;
    }

    public String getAssetName()
    {
        return assetName;
    }

    public int getBrandId()
    {
        return brandId;
    }

    public String getBrandName()
    {
        return brandName;
    }

    public String getCarPrice()
    {
        return carPrice;
    }

    public Integer getCarType()
    {
        return carType;
    }

    public int getCensus()
    {
        return census;
    }

    public String getCensusName()
    {
        return censusName;
    }

    public int getCredit()
    {
        return credit;
    }

    public String getCreditName()
    {
        return creditName;
    }

    public int getEducation()
    {
        return education;
    }

    public String getEducationName()
    {
        return educationName;
    }

    public SmartEstimateInfo getEstimateInfo()
    {
        return estimateInfo;
    }

    public SmartEstimateInfo.SmartEstimateItem getEstimateItem()
    {
        return estimateItem;
    }

    public int getEstimatePos()
    {
        return estimatePos;
    }

    public Integer getGender()
    {
        return gender;
    }

    public String getGenderName()
    {
        return genderName;
    }

    public int getIncome()
    {
        return income;
    }

    public String getIncomeName()
    {
        return incomeName;
    }

    public String getLoanAmount()
    {
        return loanAmount;
    }

    public int getMarriage()
    {
        return marriage;
    }

    public String getMarriageName()
    {
        return marriageName;
    }

    public int getMonthlyPay()
    {
        return monthlyPay;
    }

    public String getMonthlyPayName()
    {
        return monthlyPayName;
    }

    public String getName()
    {
        return name;
    }

    public int getPayPeriods()
    {
        return payPeriods;
    }

    public String getPayPeriodsName()
    {
        return payPeriodsName;
    }

    public String getPhone()
    {
        return phone;
    }

    public int getPosition()
    {
        return position;
    }

    public String getPositionName()
    {
        return positionName;
    }

    public int getProfession()
    {
        return profession;
    }

    public String getProfessionName()
    {
        return professionName;
    }

    public int getRecommendPos()
    {
        return recommendPos;
    }

    public int getSeriesId()
    {
        return seriesId;
    }

    public String getSeriesName()
    {
        return seriesName;
    }

    public int getSupplierId()
    {
        return supplierId;
    }

    public String getSupplierName()
    {
        return supplierName;
    }

    public int getTypeId()
    {
        return typeId;
    }

    public String getTypeName()
    {
        return typeName;
    }

    public int getWorkAge()
    {
        return workAge;
    }

    public String getWorkAgeName()
    {
        return workAgeName;
    }

    /**
     * A boolean accessor named after the field. Its matching setter is setCreate, not setIsCreate.
     */
    public boolean isCreate()
    {
        return isCreate;
    }

    public void setAge(int age)
    {
        this.age = age;
    }

    public void setAgeName(String ageName)
    {
        this.ageName = ageName;
    }

    public void setAsset(int asset)
    {
        this.asset = asset;
    }

    public void setAssetName(String assetName)
    {
        this.assetName = assetName;
    }

    public void setBrandId(int brandId)
    {
        this.brandId = brandId;
    }

    public void setBrandName(String brandName)
    {
        this.brandName = brandName;
    }

    public void setCarPrice(String carPrice)
    {
        this.carPrice = carPrice;
    }

    /**
     * Accepts null, which returns the field to its initial unset state.
     */
    public void setCarType(Integer carType)
    {
        this.carType = carType;
    }

    public void setCensus(int census)
    {
        this.census = census;
    }

    public void setCensusName(String censusName)
    {
        this.censusName = censusName;
    }

    /**
     * Pairs with isCreate(). The parameter keeps the field's name, so this. is needed to assign
     * the field rather than the parameter.
     */
    public void setCreate(boolean isCreate)
    {
        this.isCreate = isCreate;
    }

    public void setCredit(int credit)
    {
        this.credit = credit;
    }

    public void setCreditName(String creditName)
    {
        this.creditName = creditName;
    }

    public void setEducation(int education)
    {
        this.education = education;
    }

    public void setEducationName(String educationName)
    {
        this.educationName = educationName;
    }

    public void setEstimateInfo(SmartEstimateInfo estimateInfo)
    {
        this.estimateInfo = estimateInfo;
    }

    public void setEstimateItem(SmartEstimateInfo.SmartEstimateItem estimateItem)
    {
        this.estimateItem = estimateItem;
    }

    /**
     * Stores the value as given, with no check against the size of estimateInfo. Writing -1
     * restores the initial value.
     */
    public void setEstimatePos(int estimatePos)
    {
        this.estimatePos = estimatePos;
    }

    /**
     * Accepts null, like setCarType.
     */
    public void setGender(Integer gender)
    {
        this.gender = gender;
    }

    public void setGenderName(String genderName)
    {
        this.genderName = genderName;
    }

    public void setIncome(int income)
    {
        this.income = income;
    }

    public void setIncomeName(String incomeName)
    {
        this.incomeName = incomeName;
    }

    public void setLoanAmount(String loanAmount)
    {
        this.loanAmount = loanAmount;
    }

    public void setMarriage(int marriage)
    {
        this.marriage = marriage;
    }

    public void setMarriageName(String marriageName)
    {
        this.marriageName = marriageName;
    }

    public void setMonthlyPay(int monthlyPay)
    {
        this.monthlyPay = monthlyPay;
    }

    public void setMonthlyPayName(String monthlyPayName)
    {
        this.monthlyPayName = monthlyPayName;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setPayPeriods(int payPeriods)
    {
        this.payPeriods = payPeriods;
    }

    public void setPayPeriodsName(String payPeriodsName)
    {
        this.payPeriodsName = payPeriodsName;
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    public void setPositionName(String positionName)
    {
        this.positionName = positionName;
    }

    public void setProfession(int profession)
    {
        this.profession = profession;
    }

    public void setProfessionName(String professionName)
    {
        this.professionName = professionName;
    }

    /**
     * Any int is stored. -1 restores the initial value.
     */
    public void setRecommendPos(int recommendPos)
    {
        this.recommendPos = recommendPos;
    }

    public void setSeriesId(int seriesId)
    {
        this.seriesId = seriesId;
    }

    public void setSeriesName(String seriesName)
    {
        this.seriesName = seriesName;
    }

    public void setSupplierId(int supplierId)
    {
        this.supplierId = supplierId;
    }

    public void setSupplierName(String supplierName)
    {
        this.supplierName = supplierName;
    }

    public void setTypeId(int typeId)
    {
        this.typeId = typeId;
    }

    public void setTypeName(String typeName)
    {
        this.typeName = typeName;
    }

    public void setWorkAge(int workAge)
    {
        this.workAge = workAge;
    }

    public void setWorkAgeName(String workAgeName)
    {
        this.workAgeName = workAgeName;
    }
}
