/*
 * Analyses a series of integer samples read from a JSON array. It repairs zero and suddenly halved
 * or doubled samples, smooths the series with a 5-point and a 601-point centred moving average,
 * and finds where the two averages cross. It then counts and measures the segments between
 * crossings and estimates a level from the long average. doNst fixes the call order: init, then
 * pinghua, jiasu, jixian, calculateFHRData, xiubu and zeroTimes, then a second pass of pinghua,
 * jiasu, bianyi and jixian. The methods pass data through instance fields, not return values, and
 * the getters return the results as strings.
 */
package cn.calbeno.core.data;

import com.fasterxml.jackson.databind.JsonNode;
import com.isnowfox.util.ListUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Nst {
	
	/**
	 * Counts and averages written by jiasu, which clears them at the start of every call.
	 */
	int jiasuNum ;
	int jiansuNum;
	int jiasuZhenfu ;
	int jiasuZhouqi ;
	int bianyiZhenfu ;
	
	/**
	 * Written by jiasu only when at least one segment of this kind is found in that call.
	 */
	int wanJiansuNum;
	int wanJiansuZhenfu ;
	int wanJiansuZhouqi ;

	int jiansuZhouqi ;
	int jiansuZhenfu ;
	
	int bianyiNum ;
	//传值
	int taidongNum ; 
	/**
	 * Level found by jixian; it stays 0 until jixian succeeds, and while it is 0 pinghua and jiasu
	 * do not replace masked samples.
	 */
	int jixianlv = 0;
	/**
	 * Extremes and integer mean of the samples as init read them, before any repair.
	 */
	int maxHeartRate; 
	int minHeartRate ;
	int xinlvAverage ;
	/**
	 * Lists of {"t1":..,"t2":..} index pairs, each entry followed by a comma, rebuilt by every
	 * jiasu call.
	 */
	String jiasuTimes;
	String jiansuTimes;
	String wanJiansuTimes;
	
	// 数组
	int[] arrYs; 
	/**
	 * Short and long moving averages from pinghua; jiasu stores back duanYs with masked samples
	 * set equal to changYs, and jixian may fill changYs with one constant.
	 */
	int[] duanYs;
	int[] changYs;
	/**
	 * Copy of arrYs made by zeroTimes in which short non-zero stretches are also set to 0; a 0
	 * here marks a masked sample.
	 */
	int[] jiasuWithouts;//加速区域
	/**
	 * Snapshots taken by jiasu when reset is false, with every accepted segment set to 0 so that
	 * bianyi and jixian skip it.
	 */
	int[] duanJiasuYs;
	int[] changJiasuYs;
	int[] jiasuYs;
	
	@Override
	public String toString() {
		return "Nst [jiasuNum=" + jiasuNum + ", jiansuNum=" + jiansuNum + ", jiasuZhenfu=" + jiasuZhenfu
				+ ", jiasuZhouqi=" + jiasuZhouqi + ", bianyiZhenfu=" + bianyiZhenfu + ", wanJiansuNum=" + wanJiansuNum
				+ ", wanJiansuZhenfu=" + wanJiansuZhenfu + ", wanJiansuZhouqi=" + wanJiansuZhouqi + ", jiansuZhouqi="
				+ jiansuZhouqi + ", jiansuZhenfu=" + jiansuZhenfu + ", bianyiNum=" + bianyiNum + ", taidongNum="
				+ taidongNum + ", jixianlv=" + jixianlv + ", maxHeartRate=" + maxHeartRate + ", minHeartRate="
				+ minHeartRate + ", xinlvAverage=" + xinlvAverage + ", jiasuTimes=" + jiasuTimes + ", jiansuTimes="
				+ jiansuTimes + ", wanJiansuTimes=" + wanJiansuTimes + ", arrYs=" + Arrays.toString(arrYs) + ", duanYs="
				+ Arrays.toString(duanYs) + ", changYs=" + Arrays.toString(changYs) + ", jiasuWithouts="
				+ Arrays.toString(jiasuWithouts) + ", duanJiasuYs=" + Arrays.toString(duanJiasuYs) + ", changJiasuYs="
				+ Arrays.toString(changJiasuYs) + ", jiasuYs=" + Arrays.toString(jiasuYs) + ", isJiasuOut=" + isJiasuOut
				+ ", list=" + list + "]";
	}
	/**
	 * Set to 1 at the end of every jiasu call, including one whose try block failed.
	 */
	int isJiasuOut = 0;
	/**
	 * Scratch list shared by xiubu, jiasu, bianyi and jixian; each assigns a new ArrayList before
	 * using it, so its content belongs to whichever of them ran last.
	 */
	List<Integer> list ;
		
	//接口对外方法。用于返回gynst变量
	public String getJiasuNum(){
		return String.valueOf(this.jiasuNum);
	}
	public String getJiansuNum(){
		return String.valueOf(this.jiansuNum);
	}
	public String getJiasuZhenfu(){
		return String.valueOf(this.jiasuZhenfu);
	}
	public String getJiasuZhouqi(){
		return String.valueOf(this.jiasuZhouqi);
	}
	public String getWanJiansuNum(){
		return String.valueOf(this.wanJiansuNum);
	}
	public String getwanJiansuZhenfu(){
		return String.valueOf(this.wanJiansuZhenfu);
	}
	public String getWanJiansuZhouqi(){
		return String.valueOf(this.wanJiansuZhouqi);
	}
	public String getJiansuZhenfu(){
		return String.valueOf(this.jiansuZhenfu);
	}
	public String getJiansuZhouqi(){
		return String.valueOf(this.jiansuZhouqi);
	}
	public String getBianyiNum(){
		return String.valueOf(this.bianyiNum);
	}
	public String getBianyiZhenfu(){
		return String.valueOf(this.bianyiZhenfu);
	}
	public String getJixianlv(){
		return String.valueOf(this.jixianlv);
	}
	public String getTaidongNum(){
		return String.valueOf(this.taidongNum);
	}
	/**
	 * Before jiasu has run the field is null and String.valueOf returns the text "null".
	 */
	public String getJiasuTimes(){
		return String.valueOf(this.jiasuTimes);
	}
	public String getJiansuTimes(){
		return String.valueOf(this.jiansuTimes);
	}
	/**
	 * 胎心率波形处理主入口
	 * 参数1：json数组格式的原始胎心率数据
	 * 参数2：json数组格式的胎动标记数据
	 */
	public void doNst(JsonNode heartRate,JsonNode fm){
	
		// Any exception that escapes a step is printed here and skips every later step.
		try {
			// The first pass runs on raw samples; jiasuWithouts is still null, which is allowed
			// because jixianlv is 0 and pinghua and jiasu read it only when jixianlv is positive.
			this.init(heartRate,fm);// 初始化数据
			this.pinghua();//平滑
			this.jiasu(this.duanYs,this.changYs,false);//加速
			this.jixian();//极限
			// Uses the level from the first jixian as the reference for deciding which side of a
			// jump to halve or double.
			this.calculateFHRData(this.jixianlv, this.arrYs);
			// Leading and trailing zeros are removed here, so arrYs may become shorter; every
			// array used afterwards is derived from the new arrYs.
			this.xiubu();
			// Must run after xiubu and before the second pinghua: jixianlv may now be positive, so
			// pinghua will read jiasuWithouts, which must have the new length of arrYs.
			this.zeroTimes();
			
			// Second pass on the repaired series, with masked samples replaced by the first-pass
			// level.
			this.pinghua();//平滑
			this.jiasu(this.duanYs,this.changYs,false);//加速
			this.bianyi();
			// bianyi reads the snapshots from the second jiasu; this final jixian leaves jixianlv
			// for the getters.
			this.jixian();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	
	public  void init(JsonNode heartRate,JsonNode fm) {
		int yNum = 0;
		long ySum = 0;
		int taidongAt = 0;
		try {
			yNum = heartRate.size();
			arrYs = new int[yNum];
			// Starting at the opposite extremes lets the first sample set both bounds.
			this.minHeartRate = Integer.MAX_VALUE;
			this.maxHeartRate = Integer.MIN_VALUE;
			for (int i = 0; i < yNum; i++)			
			    {
				int heartRateItem =  heartRate.get(i).asInt();
				arrYs[i] = heartRateItem;
	            ySum += arrYs[i];
	            this.minHeartRate = Math.min(this.minHeartRate, heartRateItem);
	            this.maxHeartRate = Math.max(this.maxHeartRate, heartRateItem);
		    }
			// An empty array leaves the bounds untouched, so they are reset to 0.
			if(this.minHeartRate==Integer.MAX_VALUE){
				this.minHeartRate =0;
			}
			if(this.maxHeartRate == Integer.MIN_VALUE){
				this.maxHeartRate =0;
			}
			// A missing fm counts as no fetal movements.
			this.taidongNum= fm==null?0:fm.size();
			
			// The cast applies to ySum before the division, which truncates; samples 140 and 141
			// give 140.
			this.xinlvAverage = (int)ySum /yNum;//平均心率
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	 /**
	  * 
	  * 递归去掉末尾的零
	  * @param list
	  */
	public List<Integer> moveLastZero(List<Integer> list){
		// Removes one trailing zero per recursive call, changing the list it was given; [150, 0,
		// 0] becomes [150].
		int yNum =list.size()-1;
		if(list.get(yNum)!=0){
			return list;
		}else{
			list.remove(yNum);
			// The returned list is the same object, so its result needs no assignment.
			moveLastZero(list);
		}
		return list;
	}
	 /**
	  * 
	  * 拉格朗日插值计算
	  * @param at : x坐标
	  * @param x：四个点的x坐标
	  * @param y：四个点的y坐标
	  */
	public  int lagrange(int at,int[] x,int[] y){		    
		// Cubic Lagrange interpolation in integer arithmetic, with each of the four terms
		// truncated before summing; the x values must be distinct or a denominator is 0. For at=5,
		// x={4,3,6,7} and y={140,138,146,148} the terms are 93, -23, 97 and -24, giving 143.
		int[] temp = new int[4];
		temp[3] = 0;
		temp[2] = 0;
		temp[1] = 0;
		temp[0] = 0;
		//i=0
		temp[0] = (y[0]*((at-x[1])*(at-x[2])*(at-x[3])))/
		((x[0]-x[1])*(x[0]-x[2])*(x[0]-x[3]));
		//i = 1
		temp[1] = (y[1]*((at-x[0])*(at-x[2])*(at-x[3])))/
		((x[1]-x[0])*(x[1]-x[2])*(x[1]-x[3]));
		//i = 2
		temp[2] = (y[2]*((at-x[0])*(at-x[1])*(at-x[3])))/
		((x[2]-x[0])*(x[2]-x[1])*(x[2]-x[3]));
		//i = n
		temp[3] = (y[3]*((at-x[0])*(at-x[1])*(at-x[2])))/
		((x[3]-x[0])*(x[3]-x[1])*(x[3]-x[2]));
		
		return temp[0]+temp[1]+temp[2]+temp[3];
	    
	}
	/**
	 * 检测零的个数及所在索引
	 * jiasuWithouts 将低于20的0设为零
	 */
	public void  zeroTimes(){
		String zeroTimes = "";
		String duanTimes = "";
		// Only jiasuWithouts is read elsewhere.
		int[] ys = this.arrYs.clone();
		this.jiasuWithouts = this.arrYs.clone();
		int t1 = 0;
		int t2 = 0;
		int zeroFlag =0; //无零时为0，有零时为1
		int num = 0;
		int dc = 0;
		// t1 is the first index of the current run and num counts samples since then, so when a
		// zero ends a non-zero run, num equals that run's length.
		for(int i = 1 ; i<ys.length;i++){
			t2 = i;//零到非零的终点
			num++;
			//当前无零时。判断零的个数
			if(zeroFlag ==0){
				if(ys[i]==0){
					//零到非零的距离小于20，非零的数据段
					if(num<21){
						duanTimes +="{\"t1\":"+t1+",\"t2\":"+t2+"},";
						dc += t2-t1;
						for(int j = t1; j < t2;j++){
							jiasuWithouts[j]=0;
						}										
					}
					zeroFlag = 1;
					t1 = i;//零段的起点
					num = 0;
	    		} 
			}else{
				
				// At the first non-zero sample after a zero run, a new non-zero run starts here.
				if(ys[i]>0){
					zeroTimes +="{\"t1\":"+t1+",\"t2\":"+t2+"},";	
					dc += t2-t1;
					zeroFlag = 0;
					t1 = i;
					num = 0;
					for(int j = t1; j < t2;j++){
						jiasuWithouts[j]=0;
					}										
				}				
			}		   
		}
	}
	/**
	 * 运动伪影修补，用拉格朗日插值将为零的点补齐
	 */
	public  void xiubu(){
		int yNum = this.arrYs.length;
		int[] _x = new int[4];
		int[] _y = new int[4];
		this.list =  new ArrayList<Integer>();
		// Zeros before the first non-zero sample are dropped, because a zero is added only once
		// the list is non-empty.
		for(int i = 0;i < yNum;i++ ){
			if(this.arrYs[i]!=0){
				list.add(this.arrYs[i]);
			}else{
				if(list.size()!=0){
					list.add(this.arrYs[i]);
				}
			}
		}
		
		// Trailing zeros are also dropped, so the rebuilt arrYs starts and ends with non-zero
		// samples.
		list =this.moveLastZero(list);
		this.arrYs = new int[list.size()];
		for(int i = 0;i < list.size();i++ ){
			this.arrYs[i]=list.get(i);
		}
		
		yNum = this.arrYs.length;
		// Index 1 and index yNum-2 copy their outer neighbour; other zeros are interpolated from
		// the two samples before them and two consecutive non-zero samples after them.
		for(int i = 0;i < yNum; i++){
			//第二个数据是0，跟第一个数据一样
			if(i==1&&this.arrYs[i]==0){
				this.arrYs[i]=this.arrYs[0];
				continue;
			}
			//第倒数第二个数据是0，跟倒数第一个数据一样
			if(i==(yNum-2)&&this.arrYs[i]==0){
				this.arrYs[i]=this.arrYs[yNum-1];
				continue;
			}
			//除第二个数据和倒数第二个数据外，其它时候为零的点 
			if(i>1&&this.arrYs[i]==0&&i<(yNum-2)){
				int next = 2;
				int zeroFlag = 1;
				
				//前面的两个数据
				_x[0] = i-1;
				_y[0] = this.arrYs[i-1];
				_x[1] = i-2;
				_y[1] = this.arrYs[i-2];
				//找后面的非零的两个点
				int j = 1;
				// Looks at offsets 1 to 4 for a non-zero sample whose next sample is also
				// non-zero, and stops before index yNum-2; setting j to 5 ends the search.
				while(j<5){
					if((i+j)<(yNum-2)&&this.arrYs[i+j]>0){
						_x[next] = i+j;
						_y[next] = this.arrYs[i+j];
						if(this.arrYs[i+j+1]>0){
							next = next+1;
							_x[next] = i+j+1;
							_y[next] = this.arrYs[i+j+1];
							j = 5;
							zeroFlag = 0;
						}
					}
					j++;
				}
				// Without a later pair or with a zero among the previous two samples, the sample
				// is left as 0.
				if(zeroFlag==0&&_y[0]!=0&&_y[1]!=0){
					this.arrYs[i] = this.lagrange(i, _x, _y);				    
				}
			}				
		}
	}
	/**
	 * 平滑算法
	 * 短期均值存放在this.duanYs，长期均值存放在this.changYs
	 */
	public  String pinghua( ){
		String strReturn = "";
		int yNum = 0;
		int sum = 0;
		// Averages are taken over tempYs, so substituting masked samples does not change arrYs.
		int[] tempYs = this.arrYs.clone();
		this.duanYs = this.arrYs.clone();
		this.changYs = this.arrYs.clone();
		try {
			
			yNum = this.arrYs.length;
			int an = 2;//取前后n个点的媒均值,n=2
			int an2 = 300;//取前后n2个点的媒均值,n2=300
			
			// Masked samples count as the current level. The loop indexes jiasuWithouts with the
			// same indexes as duanYs, so both must have the same length, which zeroTimes ensures
			// by cloning arrYs.
			if(this.jixianlv>0){
				for(int i=0;i<this.duanYs.length;i++){
					if(this.jiasuWithouts[i]==0){
						tempYs[i] = this.jixianlv;
					}
				}
			}
			
			int atY =0;
			int pre = 0;
			int next = 0;
			// Window indexes are clamped to the array, so the end samples are repeated. At k=0
			// with values 140, 145 and 150, the short window is (3*140+145+150)/5 = 143.
			for(int k = 0;k < yNum;k++){
				sum = 0;			
				for(int j = 1 ; j <=an;j++){
					atY = k - j;
					atY = atY<0?0:atY;
					pre = tempYs[atY];
					atY = k + j;
					atY = atY>=yNum?yNum-1:atY;
					next = tempYs[atY];
					sum = sum+pre+next;
				    }
				// 5-point mean (n=2 on each side), truncated.
				this.duanYs[k] = (tempYs[k]+sum)/(2*an+1);
				sum = 0;
				for(int j = 1 ; j <=an2;j++){
					atY = k - j;
					atY = atY<0?0:atY;
					pre = tempYs[atY];
					atY = k + j;
					atY = atY>=yNum?yNum-1:atY;
					next = tempYs[atY];
					sum = sum+pre+next;
				    }
				// 601-point mean (300 on each side), truncated.
				this.changYs[k] =(tempYs[k]+sum)/(2*an2+1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strReturn;
	}
	/**
	 * 加速检测
	 */
	
	public  String jiasu(int[] duans,int[] changs,boolean reset){
		
		String strReturn = "";
		
		int jiasuFlag = 0;
		int dc = 0;
		int dc1 = 0;
		int dc2 = 0;
		int min = 15; //幅度 的最小值   
		int jcLength =0;
		this.jiasuTimes = "";
		this.jiansuTimes = "";
		this.wanJiansuTimes = "";
		this.wanJiansuNum  = 0;
		this.jiasuNum = 0; 
		this.jiansuNum = 0; 
		this.jiasuZhenfu = 0; 
		this.jiasuZhouqi = 0; 
		this.jiansuZhenfu = 0; 
		this.jiansuZhouqi = 0; 
		try {
			// Snapshots are taken before masked samples are changed below; jixian calls with reset
			// true to recount against a flat level without touching the snapshots.
			if(reset == false){
				this.jiasuYs = this.arrYs.clone();
				this.duanJiasuYs = duans.clone();
				this.changJiasuYs = changs.clone();
			}
			// Setting masked short-average values equal to the long average makes their difference
			// 0. Each such zero records a crossing, so a masked stretch yields crossings one
			// sample apart, whose segments are shorter than 30 and are skipped.
			if(this.jixianlv>0){
				for(int i=0;i<this.jiasuWithouts.length;i++){
					if(i<duans.length&&i<changs.length&&this.jiasuWithouts[i]==0){
						duans[i] = changs[i];
					}
				}
			}
			this.list = new ArrayList<Integer>();
			// A crossing is at i-1 when the difference there is exactly 0, or at i when the sign
			// changes between i-1 and i.
			for(int i = 1;i<duans.length;i++){
				
				dc1 = duans[i-1] - changs[i-1];
				dc2 = duans[i] - changs[i];
				if(dc1==0){
					//交叉点
					list.add(i-1);
				}else if(dc1*dc2<0){
					//交叉点
					list.add(i);
				}
			}	
			int[] jiaochaAts = ListUtils.toPrimitive(list);
			jcLength = jiaochaAts.length;
			int maxAbsSum = 0;
			int t21Sum = 0;
			
			int maxWanAbsSum = 0;
			int wanT21Sum = 0;
			
			int maxJianAbsSum = 0;
			int jianT21Sum = 0;
			int maxAbs = 0;
			int maxAt = 0;
			int t1 = 0;
			int t2= 0;
			
			String tempTimes = "";
			// Each pair of consecutive crossings bounds one segment; segments shorter than 30
			// samples are ignored.
			for(int i = 1 ; i<jcLength;i++){
				jiasuFlag = 0; 
				t2 = jiaochaAts[i];
				t1 = jiaochaAts[i-1];
				int t21 = t2-t1;
				if(t21<30){
					continue;
				}
				maxAbs = 0;
				maxAt = 0;
				// The sign of the first non-zero difference after t1 gives the segment's
				// direction; maxAbs is its largest absolute difference and maxAt the index just
				// before it.
				for(int t = t1;t<t2;t++){
					dc = duans[t+1] - changs[t+1];
					if(jiasuFlag == 0){
						if(dc>0){
							jiasuFlag = 1;
						}else if(dc<0){
							jiasuFlag = -1;
						}
					}
					int absDc = Math.abs(dc);
					if(absDc>maxAbs){
						maxAbs = absDc;
						maxAt = t;
					}						
				}
				
				if(jiasuFlag==1){
				    tempTimes +="{\"t1\":"+t1+",\"t2\":"+t2+",\"maxAbs\":"+maxAbs+"},";
				}
				// A segment counts when its peak difference is at least 15 and lies less than 60
				// samples after t1. Positive segments go to jiasuNum and negative ones to
				// jiansuNum.
				if(maxAbs>=min&&maxAt-t1<60){
					
					if(jiasuFlag ==1){
						jiasuNum++;	
						maxAbsSum += maxAbs;
						t21Sum += t21;	
						jiasuTimes +="{\"t1\":"+t1+",\"t2\":"+t2+"},";
					}
					if(jiasuFlag == -1){
						maxJianAbsSum += maxAbs;
						jianT21Sum += t21;
						
						this.jiansuNum++;
						this.jiansuTimes += "{\"t1\":"+t1+",\"maxAbs\":"+maxAbs+",\"t2\":"+t2+"},";
					}
					// Accepted segments are zeroed, both ends included, in all three snapshots.
					if(reset == false){
						for(int t = t1;t<=t2;t++){
							this.jiasuYs[t] = 0;
							this.duanJiasuYs[t] = 0;
							this.changJiasuYs[t] = 0;
						}						
					}
					
				}else if(maxAbs>=min&&maxAt-t1>=60){

					// A peak 60 or more samples after t1 counts only for negative segments, but a
					// positive one is still zeroed below.
					if(jiasuFlag == -1){
						maxWanAbsSum += maxAbs;
						wanT21Sum += t21;
						
						this.wanJiansuNum++;
						this.wanJiansuTimes += "{\"t1\":"+t1+",\"t2\":"+t2+"},";
					}
					if(reset == false){
						for(int t = t1;t<=t2;t++){
							this.jiasuYs[t] = 0;
							this.duanJiasuYs[t] = 0;
							this.changJiasuYs[t] = 0;
						}						
					}
					
				}				
			}
			
			//平均幅度和周期
			this.duanYs = duans.clone();
			this.changYs = changs.clone();
			// Amplitude is the mean peak, and period is half the mean segment length. For example,
			// segments of 40 and 50 samples with peaks 20 and 25 give 45/2 = 22 and 90/4 = 22.
			if(this.jiasuNum >0){
				this.jiasuZhenfu = maxAbsSum/this.jiasuNum;
				this.jiasuZhouqi = t21Sum/(this.jiasuNum*2);
			}
			if(this.wanJiansuNum >0){
				this.wanJiansuZhenfu = maxWanAbsSum/this.wanJiansuNum;
				this.wanJiansuZhouqi = wanT21Sum/(this.wanJiansuNum*2);				
			}
			if(this.jiansuNum >0){
				this.jiansuZhenfu = maxJianAbsSum/this.jiansuNum;
				this.jiansuZhouqi = jianT21Sum/(this.jiansuNum*2);				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.isJiasuOut = 1;
		return strReturn;
		
	}
	
	/**
	 * 变异
	 */
	public  String bianyi() {
		String strReturn = "";		
		int dc = 0;
		int dcMax = 0;
		int dcMin = 0;
		int zhenfuSum = 0;
		
		int isUp = 0;
		int isDown = 0;
		int jiaochaNum = 0;//交差点数
		int zeroJiaochaNum = 0;//零交差点数
		try {
			
			// Cleared first so that a failure below leaves 0, not a value from an earlier call.
			this.bianyiZhenfu = 0;
			this.bianyiNum = 0;
			
			this.list =  new ArrayList<Integer>();
			List<Integer> list2 =  new ArrayList<Integer>();	
			
			for(int i = 0 ; i<this.changJiasuYs.length;i++){
				if(this.changYs[i]!=0){
					dc = this.duanYs[i] - this.changYs[i];
					if(dc!=0){
						this.list.add(this.duanYs[i]);
						list2.add(this.changYs[i]);	
					}
					
				}				
			}
			Integer[] duanYsLast = this.list.toArray(new Integer[this.list.size()]);
			Integer[] changYsLast = list2.toArray(new Integer[list2.size()]);
			int dc0 = 0;
			int dc1 = 0;
			//零交叉点数
			jiaochaNum = 0;
			for(int i=1;i<duanYsLast.length;i++){
				dc0 = duanYsLast[i-1]- changYsLast[i-1];
				dc1 = duanYsLast[i]- changYsLast[i];
				if(dc0*dc1<0){
					jiaochaNum++;
				}
			}
			
			this.list = new ArrayList<Integer>();
			list2 =  new ArrayList<Integer>();	
			// Samples zeroed by jiasu or with no difference are dropped, so indexes below are
			// positions in the compacted arrays.
			for(int i = 0 ; i<this.changJiasuYs.length;i++){
				if(this.changJiasuYs[i]!=0){
					dc = this.duanJiasuYs[i] - this.changJiasuYs[i];
					if(dc!=0){
						this.list.add(this.changJiasuYs[i]);
						list2.add(this.duanJiasuYs[i]);	
					}
				}				
			}
			
			changYsLast = this.list.toArray(new Integer[this.list.size()]);
			
			duanYsLast = list2.toArray(new Integer[list2.size()]);

			jiaochaNum = 0;
			this.list =  new ArrayList<Integer>();
			// Between sign changes of the difference, dcMax and dcMin track the extremes once a
			// first change has occurred. At each change their spread is added to zhenfuSum and
			// both reset to 0, so the first change adds 0.
			for(int i=1;i<duanYsLast.length;i++){
				dc = duanYsLast[i-1]- changYsLast[i-1];
				if(dc>0){
					isUp = 1;
					if(zeroJiaochaNum!=0){
						if(dcMax<dc){
							 dcMax = dc;
						}
					}
					if(isDown==1){
						zeroJiaochaNum++;
						this.list.add(i-1);
						zhenfuSum += dcMax-dcMin;
						dcMin = 0;
						dcMax = 0;
						isDown = 0;
					}
				}else if(dc<0){//下降
					isDown = 1;
					if(zeroJiaochaNum!=0){
						if(dcMin>dc){
							dcMin = dc;
						}
					}
					if(isUp==1){
						zeroJiaochaNum++;
						this.list.add(i-1);
						zhenfuSum += dcMax-dcMin;
						dcMin = 0;
						dcMax = 0;
						isUp = 0;
					}
				}	
			}	
			Integer[] jiaochaAts = list.toArray(new Integer[list.size()]);
			int jcLength = jiaochaAts.length;
			// An even count is cut to odd, so the crossings form whole pairs: 6 crossings give
			// jcLength 5 and bianyiNum 2.
			if(jcLength%2==0){
				jcLength = jcLength-1;
			}
			// With fewer than three crossings an exception is raised before bianyiNum is set and
			// is caught, so both results stay 0.
			this.bianyiZhenfu = zhenfuSum / ((jcLength-1)/2);
			int t1 = jiaochaAts[0];
			int t2 = jiaochaAts[jcLength-1];
			int zhouqiTime = ((t2 - t1+1)/120) ;
			
			this.bianyiNum = ((jcLength-1)/2);

			float f = (int)((jcLength-1)/2.0F/zhouqiTime);
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
		return strReturn;
	}
	
	/**
	 * 极限率
	 */
	public  String jixian() {
		String strReturn = "";	
		Integer[] jixianYs = null;
		Integer[] changYsLast = null;
		Integer[] jiaochaAts = null;
		try {
			// Cleared first; if no crossing is found, jiaochaAts[0] throws, the exception is
			// caught and jixianlv remains 0.
			this.jixianlv = 0;
			this.list =  new ArrayList<Integer>();	
			// Samples that are 0 in either array are dropped from both, so the indices here are
			// positions in the compacted arrays, not in arrYs.
			for(int i = 0 ; i<this.jiasuYs.length;i++){
				if(this.jiasuYs[i]!=0&&this.changJiasuYs[i]!=0){
					this.list.add(this.jiasuYs[i]);	
				}
			}
			jixianYs = list.toArray(new Integer[list.size()]);
			
			list =  new ArrayList<Integer>();	
			for(int i = 0 ; i<this.changJiasuYs.length;i++){
				if(this.jiasuYs[i]!=0&&this.changJiasuYs[i]!=0){
					list.add(this.changJiasuYs[i]);	
				}
			}
			changYsLast = list.toArray(new Integer[list.size()]);
			
			this.list = new ArrayList<Integer>();
			// Records index i-1 when the difference there is 0 or has the opposite sign from the
			// one at i.
			for(int i=1;i<jixianYs.length;i++){
				if(jixianYs[i-1] - changYsLast[i-1]==0){					
					this.list.add(i-1);
				} else if (jixianYs[i-1] - changYsLast[i-1] > 0 && jixianYs[i]- changYsLast[i]<0)
				{
					this.list.add(i-1);
				}else if (jixianYs[i-1] - changYsLast[i-1] < 0&& jixianYs[i]- changYsLast[i]>0)
				{
					this.list.add(i-1);
				}
			}	
			jiaochaAts = this.list.toArray(new Integer[this.list.size()]);			
			
			int l1At = 0;
			int l2At = 0;
			int l3At = 0;
			int l1 = 0;
			int l2 = 0;
			int l3 = 0;
			int absL21 = 0;
			int jixianYNum = jixianYs.length;
			// The first, last and middle crossings anchor three levels; the middle one is clamped
			// to at least 300 and to the last index.
			l1At = jiaochaAts[0];
			l2At = jiaochaAts[jiaochaAts.length-1];
			l3At = jiaochaAts[jiaochaAts.length/2];
			l3At = l3At<300?300:l3At;
			l3At = l3At>=jixianYNum?jixianYNum-1:l3At;
			
			int atY = 0;
			int pre = 0;
			int next = 0;
			int sum = 0;
			// l1 averages 601 samples from the first crossing forward and l2 averages 601 samples
			// ending at the last crossing, with indexes clamped to the array.
			for(int i = 1 ; i<=600;i++){
				atY = l1At+i;
				atY = atY>=jixianYNum?jixianYNum-1:atY;
				next += jixianYs[atY];
				atY = l2At-i;
				atY = atY<0?0:atY;
				pre += jixianYs[atY];
			}
			l1 = (jixianYs[l1At] + next)/601;
			l2 = (jixianYs[l2At] + pre)/601;	
			pre = 0;
			next = 0;
			sum = 0;
			for(int j1 = 1 ; j1 <=300;j1++){
				atY = l3At - j1;
				atY = atY<0?0:atY;
				pre = jixianYs[atY];
				atY = l3At + j1;
				atY = atY>=jixianYNum?jixianYNum-1:atY;
				next = jixianYs[atY];
				sum = sum+pre+next;
			}			
			// l3 is a centred 601-sample mean around the middle crossing.
			l3 = (jixianYs[l3At] + sum)/601;
			absL21 =  Math.abs(l2-l1);
			// If the start and end levels differ by less than 5 (for example 142 and 145), the
			// long average becomes the constant l3 and jiasu recounts segments against it.
			// jixianlv is 0 during that call, so no masked sample is changed.
			if(absL21<5){
				for(int i=0;i<this.changYs.length;i++){
					this.changYs[i] = l3;
				}
				this.jiasu(duanYs, changYs, true);
			}
			this.jixianlv = Math.abs(l3);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return strReturn;
	}
	private String calculateFHRData(int jixian,int[] data){
		int[] dataArray = null;
		int[] forward = null;
		int[] backward = null;
		
		try {
			// forward and backward change the array they receive, so they work on a copy, and the
			// result is written back into arrYs.
			dataArray = new int[data.length];
			for(int i=0;i<data.length;i++){
				dataArray[i] = data[i];
			}
			
			forward =forward(dataArray,jixian);
			backward = backward(forward,jixian);
			for(int i=0;i<backward.length;i++){
				this.arrYs[i] = backward[i];
			}
		} catch (Exception ex) {
			ex.printStackTrace();

		}
		return "";
	}
	private int[] forward( int[] resouceData,int jixian){

		float zoom = 0F;
		//向前修补
		if (resouceData.length > 1) {

			// A corrected current sample becomes the reference for the next one.
			for (int i = 1; i < resouceData.length; i++) {

				if (resouceData[i] != 0) {
					int at = i - 1;
					// If the previous sample is 0, the nearest non-zero sample from 2 to 5 places
					// back is used.
					if(resouceData[at] == 0){
						// The method looks back up to 5 samples for a non-zero reference, and not
						// past index 0.
						for(int j=2;j<6&&i-j>=0;j++){
							at = i-j;
							if(resouceData[at]>0){
								break;
							}
						}
					}
					// No non-zero reference in reach: the sample is left as it is.
					if(resouceData[at] == 0){
						continue;
					}
					// zoom is the difference divided by the smaller of the two values.
					if (resouceData[i] > resouceData[at]) {
						zoom = (float)Math.abs(resouceData[i] - resouceData[at])
								/ (float)resouceData[at];
					} else {
						zoom = (float)Math.abs(resouceData[i] - resouceData[at])
								/ (float)resouceData[i];
					}

					// A jump of 70% or more relative to the smaller value is taken as a halved or
					// doubled reading. Whichever side is farther from the baseline is corrected.
					// For example, with a reference of 70, a current value of 150 and a baseline
					// of 140, zoom is 80/70 ≈ 1.14, and the 70 is doubled to 140.
					if (zoom >= 0.7) {

						int py0 = Math.abs(resouceData[at] - jixian);
						int py1 = Math.abs(resouceData[i] - jixian);

						if (py0 > py1) {
							if (resouceData[at] > resouceData[i]) {
								// The integer division happens before 0.5 is added, so 151 becomes
								// 75.
								resouceData[at] = (int)(resouceData[at]
										/ 2 + 0.5);
							} else {
								resouceData[at] = (int)(resouceData[at]
										* 2 + 0.5);
							}
						} else {
							if (resouceData[at] > resouceData[i]) {
								resouceData[i] = (int)(resouceData[i]
										* 2 + 0.5);
							} else {
								resouceData[i] = (int)(resouceData[i]
										/ 2 + 0.5);
							}
						}
					}
				}
			}


		}
		
		return resouceData;
	}
	private int[] backward( int[] resouceData,int jixian){

		float zoom = 0F;
		//向后修补
		if (resouceData.length > 1) {

			// Walks from the end toward the start over adjacent pairs in which both samples are
			// non-zero; a corrected resouceData[i] becomes the reference for the pair before it.
			for (int i = resouceData.length - 2; i >= 0; i--) {

				if (resouceData[i] != 0
						&& resouceData[i + 1] != 0) {
					int at = i + 1;
					if(resouceData[at] == 0){
						for(int j=2;j<6;j++){
							at = i+j;
							if(resouceData[at]>0){
								break;
							}
						}
					}
					// The same 70% rule and correction as in forward then apply.
					if(resouceData[at] <= 0){
						continue;
					}
					if (resouceData[i] > resouceData[at]) {
						zoom = (float)Math.abs(resouceData[i] - resouceData[at])
								/ (float)resouceData[at];
					} else {
						// The smaller value is the denominator, as in forward.
						zoom = (float)Math.abs(resouceData[i] - resouceData[at])
								/ (float)resouceData[i];
					}

					if (zoom >= 0.7) {

						int py0 = Math.abs(resouceData[at] - jixian);
						int py1 = Math.abs(resouceData[i] - jixian);

						if (py0 > py1) {
							if (resouceData[at] > resouceData[i]) {
								resouceData[at] = (int)(resouceData[at]
										/ 2 + 0.5);
							} else {
								resouceData[at] = (int)(resouceData[at]
										* 2 + 0.5);

							}
						} else {
							if (resouceData[at] > resouceData[i]) {
								resouceData[i] = (int)(resouceData[i]
										* 2 + 0.5);

							} else {
								resouceData[i] = (int)(resouceData[i]
										/ 2 + 0.5);

							}
						}
					}
				}
			}
		}
		return resouceData;
	}	
	/***
	 * 拼接本次数据
	 * @param data
	 */
	public String saveNewData(Integer[] data){
		// Each value is written as {"y":v} and the trailing comma is removed, so data [140,141]
		// gives [{"y":140},{"y":141}].
		String jsonString = "[";
		String withoutData = "[";
		String changData = "";
		String duanData = "";
		changData += "[";
		duanData += "[";
		// data must be no longer than jiasuWithouts, changYs or duanYs, since all four arrays are
		// read at the same index.
		for(int i=0;i< data.length;i++ ){
			jsonString +="{\"y\":"+data[i]+"},";
			withoutData +="{\"y\":"+this.jiasuWithouts[i]+"},";
			changData += "{\"y\":"+this.changYs[i]+"},";
			duanData += "{\"y\":"+this.duanYs[i]+"},";
		}
		jsonString +="]";
		withoutData +="]";
		changData += "]";
		duanData +="]";
		jsonString =jsonString.replace(",]", "]");
		withoutData =withoutData.replace(",]", "]");
		changData =changData.replace(",]", "]");
		duanData =duanData.replace(",]", "]");
		
		String strReturn = "ok";
		return strReturn;
	}
}
