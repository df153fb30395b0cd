/*
 * Computes a full car purchase cost breakdown for a CheXingBean: price, taxes, each insurance
 * item, the commercial insurance total, and the cash and loan totals. Before calculator runs, a
 * caller sets the bool flags to choose which insurance items count, and sets the inputs
 * zerenxiandefault, huahen, shoufubili and nian. calculator calls init first and then fills every
 * result field through CalculatorTools, in an order where later items depend on earlier ones.
 * Results are read straight from the public fields afterwards.
 */
package com.lanratix.model;

import com.lanratix.utiltools.CalculatorTools;

/*购车计算器 计算结果数据结构
 * 
 */
public class CalculatorList {
	/**
	 * Car price in yuan: the bean's GUIDE_PRICE times 10000, so "12.5" gives 125000.
	 */
	public double luoche=0;
	public double gouzhishui=0;//购置税
	public double paizhaofei=500;//排照费
	public double chechuanfei=0;//车船使用费
	public double jiaoqingxian=0;//强制保险-交强险
	public double zongshui=0;//总税金
	public double disanzhe=0;//第三者责任险
	public double cheliangsunshifei=0;//车辆损失赔偿基本保险
	public double qunchedaoqiangxian=0;//全车盗抢险
	public double bolifei=0;//玻璃破碎险
	public double ziransunshi=0;//自燃损失险
	public double mianpei=0;//不计免赔特约险
	public double wuguozeren=0;//无过失责任险
	public double renyuanxian=0;//车上人员责任险
	public double huahenxian=0;//车身划痕险
	public double shangyebaoxianzongjia=0;//商业保险总价
	public double zongjia1=0;//不算贷款
	public double shoufu1=0;
	public double shoufu=0;//加车价的首付
	public double yuegong=0;//月供
	public double duofu=0;//多付
	public double zongjia2=0;//总价;

	/**
	 * Each flag decides only whether its item is added to shangyebaoxianzongjia; the item's own
	 * field is computed either way.
	 */
	public boolean booldisanzhe=true;
	public boolean boolcheliangsunshifei=true;
	public boolean boolqunchedaoqiangxian=true;
	public boolean boolbolifei=true;
	public boolean boolziransunshi=true;
	public boolean boolmianpei=true;
	public boolean boolwuguozeren=true;
	public boolean boolrenyuanxian=true;
	public boolean boolhuahenxian=true;

	public int zerenxiandefault=5;//第三者责任险
	public int huahen=2000;



	/**
	 * Down-payment ratio passed to the loan helpers; 0.3 means 30%.
	 */
	public double shoufubili=0.3;

	/**
	 * Loan term passed to the yuegong and total helpers.
	 */
	public double nian=1;

	public void calculator(CheXingBean bean)
	{
		// A missing or empty price returns before init, so the results from the previous call stay
		// untouched.
		if(bean.getGUIDE_PRICE()==null||bean.getGUIDE_PRICE().length()==0)
		{
			return;
		}
		// Needed because shangyebaoxianzongjia is built with +=; without the reset, a second call
		// would add its insurance onto the first total.
		init();

		    	luoche=Double.parseDouble(bean.getGUIDE_PRICE())*10000;
		    	gouzhishui=CalculatorTools.gouzhishui(luoche);
		    	//车主自己定
		    	chechuanfei=CalculatorTools.chechuanshiyong(Integer.parseInt(bean.getEXHAUST_VOLUME().substring(0, 1)), 12-CalculatorTools.getData());
		    	jiaoqingxian=CalculatorTools.jiaoqiangxian(Integer.parseInt(bean.getCHESHEN_ZUOWEISHU()));
		    	
		    	// Taxes and fees total: purchase tax, vehicle tax, compulsory insurance and the
		    	// fixed 500 plate fee.
		    	zongshui=gouzhishui+chechuanfei+jiaoqingxian+paizhaofei;
		    	
		    	//车主定第三者责任险
		    	disanzhe=CalculatorTools.zerenxian(zerenxiandefault, jiaoqingxian);
		    	

		    	cheliangsunshifei=CalculatorTools.cehliangsunshi(luoche, jiaoqingxian);

		    	qunchedaoqiangxian=CalculatorTools.quanchedaoqiang(luoche, jiaoqingxian);

		    	bolifei=CalculatorTools.bliposui(luoche);

		    	//车主定
		    	ziransunshi=CalculatorTools.ziransunshiqiang(luoche);

		    	// Depends on cheliangsunshifei and disanzhe, so those two must be computed before
		    	// this line.
		    	mianpei=CalculatorTools.bujimianpeiqiang(cheliangsunshifei, disanzhe);

		    	wuguozeren=CalculatorTools.wuguozerenqiang(disanzhe);

		    	renyuanxian=CalculatorTools.cheshangrenyuanxian(Integer.parseInt(bean.getCHESHEN_ZUOWEISHU()));
		    	
		    	// Passes the price back in the bean's unit, e.g. 125000/10000 = 12.5, along with
		    	// the chosen huahen amount.
		    	huahenxian=CalculatorTools.cheshenhuahenxian(luoche/10000, this.huahen);
		    	if(booldisanzhe)
		    	{
		    		shangyebaoxianzongjia+=disanzhe;
		    	}
		    	if(boolcheliangsunshifei)
		    	{
		    		shangyebaoxianzongjia+=cheliangsunshifei;
		    	}
		    	if(boolqunchedaoqiangxian)
		    	{
		    		shangyebaoxianzongjia+=qunchedaoqiangxian;
		    	}
		    	if(boolbolifei)
		    	{
		    		shangyebaoxianzongjia+=bolifei;
		    	}
		    	if(boolziransunshi)
		    	{
		    		shangyebaoxianzongjia+=ziransunshi;
		    	}
		    	if(boolmianpei)
		    	{
		    		shangyebaoxianzongjia+=mianpei;
		    	}
		    	if(boolwuguozeren)
		    	{
		    		shangyebaoxianzongjia+=wuguozeren;
		    	}
		    	if(boolrenyuanxian)
		    	{
		    		shangyebaoxianzongjia+=renyuanxian;
		    	}
		    	if(boolhuahenxian)
		    	{
		    		shangyebaoxianzongjia+=huahenxian;
		    	}

		    	// Cash total with no loan: car price plus taxes plus the selected insurance.
		    	zongjia1=shangyebaoxianzongjia+zongshui+luoche;

		    	// Down payment on the car price alone; shoufu below adds taxes and insurance to
		    	// the same base amount.
		    	shoufu1=CalculatorTools.shoufu(luoche, shoufubili);

		    	shoufu=CalculatorTools.shoufus(CalculatorTools.shoufu(luoche, shoufubili), zongshui, this.shangyebaoxianzongjia);

		    	yuegong=CalculatorTools.yuegong(luoche, shoufubili, nian);

		    	// The loan total uses the full down payment, term and monthly payment, and duofu
		    	// then compares it with the price, taxes and insurance.
		    	zongjia2=CalculatorTools.daikuanzongji(shoufu, nian, yuegong);

		    	duofu=CalculatorTools.duofu(zongjia2, luoche, zongshui, shangyebaoxianzongjia);

	}

	/**
	 * Resets the result fields and puts the plate fee back to 500; the flags, the inputs, luoche
	 * and shoufu1 are not touched, since calculator overwrites the last two.
	 */
	public void init()
	{

		 gouzhishui=0;//购置税
		 paizhaofei=500;//排照费
		 chechuanfei=0;//车船使用费
		 jiaoqingxian=0;//强制保险-交强险
		 zongshui=0;//总税金
		 disanzhe=0;//第三者责任险
		 cheliangsunshifei=0;//车辆损失赔偿基本保险
		 qunchedaoqiangxian=0;//全车盗抢险
		 bolifei=0;//玻璃破碎险
		 ziransunshi=0;//自燃损失险
		 mianpei=0;//不计免赔特约险
		 wuguozeren=0;//无过失责任险
		 renyuanxian=0;//车上人员责任险
		 huahenxian=0;//车身划痕险
		 shangyebaoxianzongjia=0;//商业保险总价
		 zongjia1=0;//不算贷款
		 shoufu=0;//加车价的首付
		 yuegong=0;//月供
		 duofu=0;//多付
		 zongjia2=0;//总价;
	}
}
