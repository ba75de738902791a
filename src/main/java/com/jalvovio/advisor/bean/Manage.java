package com.jalvovio.advisor.bean;

/**
 * @描述 详情页面信息
 */
public class Manage {
	public String field_start_date;            //认购起始日
    public String field_end_date;              //认购截止日
    public String field_launch_date;            //发行日（成立日） 
    public String field_deadline;              //产品期限
    public String field_zcgl_expected_earnin;    //预计业绩基准 
    public String field_investment_number;     //最低投资金额     
    public String field_earnings_interval;     //分配次数
    public String field_issue_expenses;        //发行费用\管理费=申购费
    public String field_expected_annual;       //预计期限年化
    public String field_complete_amount;       //规则完成金额
    public String field_remain_days;           //剩余天数
    public String field_remaining_amount;      //剩余份额\剩余份额\购买约束
    public String field_close_period;          //产品封闭期
    
    /**
     * This field, field_expected_earnings, appears only in this class among the product beans
     * shown.
     */
    public String field_expected_earnings;     //预计收益\预计投资收益
    public String product_id;   //产品id
    public String commerce_product_title;  //标题
    
    
    
    /**
     * The names match those in Bean and ADMyCollectInfo, so one source payload can fill any of
     * these classes.
     */
    public String field_shzt;               //详情页面对应margin变动值
	public String field_found_date;         //成立时间
    public String field_risk_grade;         //风险等级
    public String field_invest_type;        //配置类型
    public String field_products_type;      //产品类型 
    public String field_year_margin;        //年化保证金
    public String field_new_net_worth;      //新净值
    public String field_cumulative_yields;  //累计收益率
    public String field_private_company;    //管理机构
    public String field_proce;              //已完成比例
    public String field_monthly_advance_degre;  //月推进度
    public String field_start_amount;           //年定增发行量
    public String field_wanf_earnings;          //万份收益

}
