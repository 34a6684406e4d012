/*
 * Holds the server endpoint addresses the app calls, as string constants grouped by feature: login
 * and account, notices, reporting of new-home customers, second-hand housing, loans, home-page
 * statistics, group chat, maps, marketing material and rentals. Most entries are built by
 * appending a relative path to BASE_URL, so they share one host and context root. A few are full
 * addresses on other hosts and do not depend on BASE_URL. Every field is static, so callers read
 * them straight off the class with no instance or setup step.
 */
package com.taldebex.http;

/**
 * Has only static members and no state of its own, so it works purely as a namespace for the
 * addresses.
 */
public class HttpUrl {

    /**
     * A complete literal of its own: no constant in this class is built from it, and editing
     * BASE_URL leaves it unchanged.
     */
    public static final String BASE_URL_IMG="http://192.168.1.236/";
    /**
     * Ends in a slash, and every relative path below starts without one, so joining them gives
     * exactly one separator. For example, BASE_URL + "user/login.do" yields the base followed
     * directly by user/login.do. This field and each one derived from it are static final strings
     * built from literals, so they are compile-time constants that get inlined into calling
     * classes. After changing this value, recompile every class that uses them, or those classes
     * keep the old text.
     */
    public static final String BASE_URL="http://app.server.example/CqServers1_1/";//全部接口
    /**
     * Ends with the bare query key tokenid, with no '=' and no value, so any text a caller appends
     * attaches directly to that key name.
     */
    public static final String TUOKE_H5="http://www.portal.example/user/index.html?tokenid";//拓课H5
    public static final String FANGDAIJISUANQI="http://www.portal.example/index/mortgage.html";//房贷计算器
    /**
     * The only field here that is not final. Any code can reassign it at run time, and it is read
     * from this class on each access rather than inlined. It already carries a query string, so
     * further parameters must be joined with '&', not '?'.
     */
    public static String updateUrl="http://app.server.example/VersionUpdate/CheckVersion?app_name=fangbangjingjiren";
    /**
     * An absolute address on its own host, independent of BASE_URL.
     */
    public static final String UpLoadImage="http://api.portal.example/uploads/uploadsimgs.html";
    //登陆模块start
    public static final String login=BASE_URL+"user/login.do";//登陆
    public static final String GETSMSCODE=BASE_URL+"user/getSmsCode.do";//获取短信验证码
    public static final String GETPWD=BASE_URL+"user/getPwd.do";//忘记密码
    public static final String CHANGEPWD=BASE_URL+"user/updatePwd.do";//修改密码
    public static final String LOGOUT=BASE_URL+"user/logout.do";//退出登录
    public static final String GETUSERINFO=BASE_URL+"user/getUserInfo.do";//获取用户信息
    public static final String YIJIANFANKUI=BASE_URL+"user/feedback.do";//意见反馈
    //登陆模块end

    //公告start
    public static final String GONGGAOLIST=BASE_URL+"user/findNotice.do";//公告列表
    public static final String SYSTEMMESSAGELIST=BASE_URL+"user/findPushMsg.do";//系统消息列表
    public static final String SYSTEMMESSAGESETREAD=BASE_URL+"user/setRead.do";//修改系统消息为已读
    //公告end


    //自主报备start
    public static final String ZHUCHANGQIANYUE=BASE_URL+"propertyUser/doSign.do";//三方渠道客户签约
    public static final String ZHUCHANGBAOBEI=BASE_URL+"propertyUser/doReport.do";//三方渠道客户报备
    public static final String ZHUCHANGBAOBEILIST=BASE_URL+"propertyUser/findReportList.do";//三方渠道客户报备列表
    public static final String ZHUCHANGCHONGXINBAOBEI=BASE_URL+"propertyUser/reReport.do";//三方渠道客户重新报备
    public static final String ZHUCHANGPILIANGBAOBEI=BASE_URL+"propertyUser/batchReport.do";//三方渠道批量客户报备(单客户)
    public static final String ZHUCHANGPILIANGBAOBEILIST=BASE_URL+"propertyUser/findPropertyReport.do";//三方渠道报备列表(批量客户)
    //自主报备end

    //驿站报备start
    public static final String NEW_HOUSE_TUKU=BASE_URL+"property/findLayout.do";//楼盘图库
    public static final String NEW_HOUSE_DONGTAI=BASE_URL+"property/findDynamic.do";//楼盘动态
    public static final String NEW_HOUSE_Detial=BASE_URL+"property/detail.do";//楼盘详情
    public static final String ADD_CUSTOM_BEIZHU=BASE_URL+"propertyUser/addRemark.do";//新增客户备注
    public static final String SEARCH_BEIZHU_LIST=BASE_URL+"propertyUser/findRemark.do";//查询备注列表
    /**
     * Organisation-chart calls use the ryChat/ prefix, the same one as the group chat block below.
     */
    public static final String ZUZHIJIAGOU_DEPARTMENT=BASE_URL+"ryChat/departmentList.do";//组织架构部门
    public static final String ZUZHIJIAGOU_DEPARTMENT_PERSON=BASE_URL+"ryChat/findUser.do";//组织架构员工
    public static final String ADD_BAOBEI=BASE_URL+"propertyUser/addReport.do";//新楼盘报备
    public static final String ADD_CUSTOM=BASE_URL+"propertyUser/addPropertyUser.do";//新增客户
    public static final String NEW_HOUSE_DELETE_CUSTOM=BASE_URL+"propertyUser/delPropertyUser.do";//删除客户
    /**
     * Has the same file name, queryallTerm.do, as NEW_HOUSE_SEARCH and QUERYALLTERM. Here it sits
     * under propertyUser/ rather than property/ or second/, so the three are separate endpoints.
     */
    public static final String NEW_HOUSE_ADD_CUSTOM_SEARCH=BASE_URL+"propertyUser/queryallTerm.do";//查询全部查询条件
    public static final String NEW_HOUSE_SEARCH=BASE_URL+"property/queryallTerm.do";//查询全部查询条件
    public static final String NEW_HOUSE_Filter=BASE_URL+"property/findProperty.do";//查询全部楼盘
    public static final String NEW_HOUSE_CUSTOM_BAOBEI=BASE_URL+"propertyUser/findReport.do";//驿站客户报备
    public static final String SEARCH_CUSTOM=BASE_URL+"propertyUser/findPropertyUser.do";//查询件件客户列表
    public static final String SEARCH_CUSTOM_CONDITION=BASE_URL+"propertyUser/getQueryTerms.do";//查询件件客户列表条件查询
    public static final String SEARCH_CUSTOM_DETIAL=BASE_URL+"propertyUser/detail.do";//客户详情
    /**
     * Outing-plan list, add, detail and edit calls all live under outPlan/.
     */
    public static final String WAICHUJIHUA_LIST=BASE_URL+"outPlan/findEventList.do";//新外出计划列表
    public static final String ADD_WAICHUJIHUA=BASE_URL+"outPlan/addOutPlan.do";//新外出计划新增
    public static final String WAICHUJIHUADETIAL=BASE_URL+"outPlan/eventDetail.do";//外出计划详情
    public static final String EDIT_WAICHUJIHUA=BASE_URL+"outPlan/editOutPlan.do";//外出计划编辑

    public static final String ADD_REPORTREMARK=BASE_URL+"propertyUser/addReportRemark.do";//,报备备注
    public static final String FIND_REPORTREMARK=BASE_URL+"propertyUser/findReportRemark.do";//报备备注列表
    public static final String FIND_REPORTDETIAL=BASE_URL+"propertyUser/reportDetail.do";//,报备详情
    public static final String UPDATE_REPROTSTATUS=BASE_URL+"propertyUser/updateReportStatus.do";//修改报备状态

    public static final String GETBASICHOUSE=BASE_URL+"second/getBasicHouse.do";//二手房基本户型信息
    /**
     * Buyer-customer paths use buyUser/. The file names addUserFollow, findFollowList,
     * getFollowItem, queryItems and getMatchParam recur under loanUser/ and hireUser/, so a copied
     * line must have its prefix changed.
     */
    public static final String ERSHOUFANGCUSTOMSAVE=BASE_URL+"buyUser/addBuyUser.do";//买房客户保存接口
    public static final String ERSHOUFANGCUSTOMLIST=BASE_URL+"buyUser/findBuyUser.do";//买房客户列表
    public static final String ERSHOUFANGCUSTOMCONDITION=BASE_URL+"buyUser/queryItems.do";//买房客户所需条件
    public static final String ERSHOUFANGCUSTOMEDIT=BASE_URL+"buyUser/editBuyUser.do";//买房客户 编辑
    public static final String ERSHOUFANGCUSTOMGENJIN=BASE_URL+"buyUser/addUserFollow.do";//买房客户 跟进
    public static final String ERSHOUFANGCUSTOMGENJINLIST=BASE_URL+"buyUser/findFollowList.do";//买房客户 跟进列表
    public static final String ERSHOUFANGCUSTOMGENJINSTAUES=BASE_URL+"buyUser/getFollowItem.do";//买房客户 跟进条件
    public static final String ERSHOUFANGCUSTOMPERFANG=BASE_URL+"buyUser/getMatchParam.do";//买房客户 配房条件

    public static final String ERSHOUFANGCUSTOMLISTDETIAL=BASE_URL+"buyUser/buyUserDetail.do";//客户详情
    public static final String ERSHOUFANGADDGENJIN=BASE_URL+"second/addFollow.do";//, 二手房跟进


    //二手房跟进
    public static final String ERSHOUFANGGENJINLIST=BASE_URL+"second/findFollowList.do";//, 跟进筛选数据接口
    public static final String ERSHOUFANGGENJINLISTCONTIDTION=BASE_URL+"second/getFollewItem.do";//, 跟进查询条件接口

    //房东自己接口
    public static final String ERSHOUFANGXIANGQING=BASE_URL+"second/houseDetail.do";// -房东 楼盘详情
    public static final String TIJIAOERSHOUFANG=BASE_URL+"second/saveSecondHouse.do";//, 房东登记提交房源
    public static final String JINRONGSEARCHCONDITION=BASE_URL+"loanUser/getQueryTerms.do";//金融查询条件
    public static final String JINRONGSEARCH=BASE_URL+"loanUser/findLoanUser.do";//, 查询近融
    public static final String JINRONGADD=BASE_URL+"loanUser/addLoanUser.do";// 添加近融
    public static final String JINRONGADDCONTIDITION=BASE_URL+"loanUser/queryItems.do";//添加近融查询条件
    public static final String JINRONGDETIAL=BASE_URL+"loanUser/loanUserDetail.do";// 金融详情
    public static final String JINRONGEDIT=BASE_URL+"loanUser/editLoanUser.do";//, 近融应编辑
    public static final String JINRONGGENJIN=BASE_URL+"loanUser/findFollowList.do";//, 近融跟进列表
    public static final String JINRONGGENJINADD=BASE_URL+"loanUser/addUserFollow.do";// 添加金融跟进
    public static final String JINRONGSTATE=BASE_URL+"loanUser/getFollowItem.do";//, 金融跟进条件
    public static final String SAVEPHONE=BASE_URL+"second/saveEyeLog.do";// 记录查看日志
    public static final String LOUPANZIDIANLIST=BASE_URL+"second/findPropertyBook.do";// , 楼盘字典列表
    public static final String LOUPANZIDIANLISTCONDITION=BASE_URL+"second/getBookItems.do";// , 楼盘字典条件
    public static final String LOUPANZIDIANDETIAL=BASE_URL+"second/bookDetail.do";//楼盘字典 - 楼盘详情
    /**
     * Points at findMatchHouses, while ERSHOUFANGPEIFANGLIST points at findMatchHouse. The two
     * paths differ only by the trailing s, so choose by path rather than by the similar comments.
     */
    public static final String ERSHOUFANGSHOUCANGLIST=BASE_URL+"buyUser/findMatchHouses.do";//, 二手房收藏列表
    public static final String ERSHOUFANGSHOUCANG=BASE_URL+"buyUser/addMatchHouse.do";//二手房收藏
    /**
     * Calls buyUser/delMatchHouse.do. It is a different endpoint from ERSHOUFANGSHOUCANG_CANCEL,
     * which calls second/collectHouse.do.
     */
    public static final String ERSHOUFANGSHOUCANGCANCEL=BASE_URL+"buyUser/delMatchHouse.do";// , 取消收藏
    public static final String ERSHOUFANGPEIFANGLIST=BASE_URL+"buyUser/findMatchHouse.do";// 二手房配房列表
    public static final String ERSHOUFANGKANFANG=BASE_URL+"second/addSurveyHouse.do";//, 二手房看房
    public static final String ERSHOUFANGKANFANGCONDITION=BASE_URL+"second/getSurveyItem.do";// , 二手房看房条件
    public static final String ERSHOUFANGSETWEIHU=BASE_URL+"second/setMaintainHouse.do";// 二手房修改维护

    /**
     * Lookups for estates, buildings, units and room numbers, each a separate second/ path.
     */
    public static final String FINDPLOTS=BASE_URL+"second/findplots.do";//, 二手房楼盘联想
    public static final String SEARCHLOUDONG=BASE_URL+"second/findBuildings.do";// 楼栋
    public static final String SEARCHDANYUAN=BASE_URL+"second/findUnits.do";// , 查询单元
    public static final String SEARCHFANGHAO=BASE_URL+"second/findRooms.do";// 二手房查询房间号

    public static final String QUERYITEMS=BASE_URL+"second/queryItems.do";//,查询二手房看房前置条件
    public static final String QUERYALLTERM=BASE_URL+"second/queryallTerm.do";//, 。查询看房选房所有条件（添加客户）
    public static final String KANFANGDETIAL=BASE_URL+"second/getLiveDetail.do";// 看房详情
    public static final String KANFANGJIUCUO=BASE_URL+"second/houseLiveError.do";// 看房 纠错
    public static final String ERSHOUFANGLOUPANDETIAL=BASE_URL+"second/propertyInfo.do";//楼盘信息接口
    public static final String ERSHOUFANGLIEBIAO=BASE_URL+"second/findSecondHouses.do";//二手房列表接口
    public static final String DUJIAFANGYUAN=BASE_URL+"second/setExclusive.do";//设置独家房源
    public static final String ERSHOUFANGSHOUCANG_CANCEL=BASE_URL+"second/collectHouse.do";//二手房收藏与取消
    public static final String ERSHOUFANGJIUCUO=BASE_URL+"second/houseError.do";//二手房纠错


    /**
     * Lives under second/ even though it is named like the maintenance calls next to it.
     */
    public static final String ERSHOUFANGWEIHURENDETIAL=BASE_URL+"second/findUserByArea.do";//维护人列表

    //首页
    public static final String SHOUYEXINZENGERSHOUFANG=BASE_URL+"homePage/findDaySecondHouse.do";//,首页 每日新增二手房
    public static final String SHOUYEYOUZHIERSHOUFANG=BASE_URL+"homePage/findSecondHouse.do";//, 首页 优质二手房
    public static final String SHOUYECUSTOMDATE=BASE_URL+"homePage/customerCount.do";//, 首页 客户数据统计
    public static final String SHOUYEZUFANGDATE=BASE_URL+"homePage/rentCount.do";//, 首页 租房 数据
    public static final String SHOUYEWEIHUDATE=BASE_URL+"homePage/maintainCount.do";//, 首页 维护 二手房 数据
    public static final String SHOUYENEWHOUSEBAOBEI=BASE_URL+"homePage/reportCount.do";//, 首页 新房报备 数据
    public static final String SHOUYEBAOBEIATE=BASE_URL+"homePage/findReportList.do";//, 首页 验证报备，有效报备
    public static final String SHOUYELUNBOTU=BASE_URL+"homePage/getAds.do";//, 首页 轮播图

    //群聊
    public static final String CREAT_GROUP_LIST=BASE_URL+"ryChat/createGroup.do";//, 创建群聊
    public static final String DismissGroup=BASE_URL+"ryChat/dismissGroup.do";//, 解散群聊
    public static final String IM_GROUP_LIST=BASE_URL+"ryChat/groupList.do";//, 群组列表
    public static final String JoinGroup=BASE_URL+"ryChat/joinGroup.do";//, 加入群组
    public static final String OutGroup=BASE_URL+"ryChat/outGroup.do";//, 踢出群组
    public static final String QuitGroup=BASE_URL+"ryChat/quitGroup.do";//, 退出群组
    public static final String SearchUser=BASE_URL+"ryChat/searchUsers.do";//, 查询人员列表
    /**
     * Maps to the ryChat/findUserGroup.do path. JoinGroup is the separate joinGroup.do path.
     */
    public static final String ADDMEMBERTOGROUP=BASE_URL+"ryChat/findUserGroup.do";//, 群添加成员
    public static final String ChangeGroupInformation=BASE_URL+"ryChat/setGroupFace.do";//, 修改群头像 Params 群资料

    public static final String GETGROUPLIST=BASE_URL+"ryChat/findGroupUser.do";//, 个人群组列表
    public static final String GETGROUPDETIAL=BASE_URL+"ryChat/getGroupById.do";//,　群组详情
    public static final String GETUSERBYID=BASE_URL+"ryChat/getUserById.do";//, 单人详情



    //地图start
    public static final String MAP_QUYU=BASE_URL+"property/getAreaAndPropertyNum.do";//楼盘区域
    public static final String MAP_XINGZHENG=BASE_URL+"property/getSqAndPropertyNum.do";//楼盘街道
    public static final String MAP_LOUPAN_DETIAL=BASE_URL+"property/getPropertyInfo.do";//楼盘详情
    public static final String MAP_ERSHOUFANG_QUYU=BASE_URL+"second/getAreaAndHouseNum.do";//二手房区域
    public static final String MAP_SHANGQUAN=BASE_URL+"second/getShangquanAndHouseNum.do";//楼盘商圈
    public static final String MAP_XIAOQU=BASE_URL+"second/getPlotAndHouseNum.do";//楼盘小区
    public static final String MAP_XIAOQU_DETIAL=BASE_URL+"second/findHouseByPlot.do";//楼盘小区详情
    //地图end

    /**----------商采------------**/
    public static final String DMdan=BASE_URL+"odm/findMyDm.do";//，个人商采单
    public static final String PAIFADMDAN=BASE_URL+"odm/shareMyDm.do";//，派发商采单
    public static final String SUCAIFENLEI=BASE_URL+"odm/findDmTypes.do";//，素材分类
    public static final String SUCAILIEBIAO=BASE_URL+"odm/findDmList.do";//，素材列表
    public static final String SHIYONGSUCAI=BASE_URL+"odm/useDm.do";//，使用素材
    public static final String SHUJUTONGJI=BASE_URL+"odm/dataCount.do";//，数据统计
    public static final String PAIDANSHUHEYUEDUSHU=BASE_URL+"odm/countNum.do";//，派单数和阅读数
    public static final String PAIHANGBANG=BASE_URL+"odm/findRank.do";//，排行榜



    /** --------租房 start -------------**/
    public static final String ZUFANGCUSTOMCONDITION=BASE_URL+"hireUser/queryItems.do";//租房客户基本条件
    public static final String ZUFANGCUSTOMADD=BASE_URL+"hireUser/addHireUser.do";//租房客户新登记
    public static final String ZUFANGCUSTOMLIST=BASE_URL+"hireUser/findHireUser.do";//租房客户列表
    public static final String ZUFANGCUSTOMDETIAL=BASE_URL+"hireUser/hireUserDetail.do";//租房客户详情
    public static final String ZUFANGCUSTOMGENJIN=BASE_URL+"hireUser/addUserFollow.do";//租房客户 跟进
    public static final String ZUFANGCUSTOMGENJINCONDITION=BASE_URL+"hireUser/getFollowItem.do";//租房客户 跟进条件
    public static final String ZUFANGCUSTOMGENJINLIST=BASE_URL+"hireUser/findFollowList.do";//租房客户 跟进列表数
    public static final String ZUFANGCUSTOMEDIT=BASE_URL+"hireUser/editHireUser.do";//租房客户 编辑
    /**
     * Shares its comment with ZUFANGCUSTOMPEIFANGW but calls findMatchHouses, while that field
     * calls findMatchHouse.
     */
    public static final String ZUFANGCUSTOMPEIFANLIST=BASE_URL+"hireUser/findMatchHouses.do";//租房客户 配房列表
    public static final String ZUFANGCUSTOMPEIFANGW=BASE_URL+"hireUser/findMatchHouse.do";//租房客户 配房列表
    public static final String ZUFANGCUSTOMPEIFANGDEL=BASE_URL+"hireUser/delMatchHouse.do";//租房客户 配房列表 删除
    public static final String ZUFANGCUSTOMPEIFANGADD=BASE_URL+"hireUser/addMatchHouse.do";//租房客户 配房列表 添加

    /**
     * Rental matching parameters use getMatchParam.do, the same file name as the buyer version
     * under buyUser/.
     */
    public static final String ZUFANGCUSTOMPEIFANGWEIDU=BASE_URL+"hireUser/getMatchParam.do";//租房客户 配房条件

    /** --------租房 end -------------**/
    //首页
    public static final String SHOUYEERSHOUFANGDATE=BASE_URL+"homePage/secondCount.do";
}
