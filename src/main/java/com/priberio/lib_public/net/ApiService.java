/*
 * Declares the backend's HTTP endpoints as a Retrofit interface covering login and device checks,
 * the user profile, search and the book city, the shelf and its groups, VIP products, payment and
 * coin exchange, reading plans, the English map, checkpoints and tests, daily sign-in and orders.
 * Each method binds one relative path. Most take a caller-built Map that is sent as URL query
 * parameters, even on POST, while a few send a ready RequestBody. ServiceFactory creates and
 * caches the implementation. Each returned Observable yields a BaseResultBean whose code
 * SubscriberImpl checks before it calls onSuccess.
 */
package com.priberio.lib_public.net;

import com.priberio.lib_public.entity.AccountCoinInfoEntity;
import com.priberio.lib_public.entity.AgeGroupEntity;
import com.priberio.lib_public.entity.BookBaseInfoEntity;
import com.priberio.lib_public.entity.BookDetailInfoEntity;
import com.priberio.lib_public.entity.BookModelDataEntity;
import com.priberio.lib_public.entity.BookModelTypeEntity;
import com.priberio.lib_public.entity.BookScreenLableEntity;
import com.priberio.lib_public.entity.ChineseBookCityEntity;
import com.priberio.lib_public.entity.CoinDistributionEntity;
import com.priberio.lib_public.entity.EnglishFightEntity;
import com.priberio.lib_public.entity.EnglishMapEntity;
import com.priberio.lib_public.entity.FightResultBean;
import com.priberio.lib_public.entity.GradeInfoEntity;
import com.priberio.lib_public.entity.InitinfoBean;
import com.priberio.lib_public.entity.LansiInitEntity;
import com.priberio.lib_public.entity.LansiLevelInfoEntity;
import com.priberio.lib_public.entity.LansiReportResultEntity;
import com.priberio.lib_public.entity.LoginResultEntity;
import com.priberio.lib_public.entity.ManagerInfoEntity;
import com.priberio.lib_public.entity.OrderInfoEntity;
import com.priberio.lib_public.entity.OssInitBean;
import com.priberio.lib_public.entity.ReadPlanInitEntity;
import com.priberio.lib_public.entity.ReadplanProgressEntity;
import com.priberio.lib_public.entity.SeriesBookEntity;
import com.priberio.lib_public.entity.ShelfBookListEntity;
import com.priberio.lib_public.entity.ShelfGroupEntity;
import com.priberio.lib_public.entity.SignInitEntity;
import com.priberio.lib_public.entity.SignUseEntity;
import com.priberio.lib_public.entity.StageDetailInfo;
import com.priberio.lib_public.entity.StagePlanDetailEntity;
import com.priberio.lib_public.entity.TestContentEntity;
import com.priberio.lib_public.entity.TestResultEntity;
import com.priberio.lib_public.entity.VersionInfoEntity;
import com.priberio.lib_public.entity.VipShopEntity;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface ApiService {



    /**
     * 发送验证码
     * @param options
     * @return
     */
    @GET("v1/app/login/sendVerifyCode")
    Observable<BaseResultBean> sendVerifyCode(@QueryMap Map<String,Object> options);

    /**
     * 使用验证码登录
     * @param options
     * @return
     */
    @POST("v1/app/login/codeLogin")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseResultBean<LoginResultEntity>> codeLogin(@QueryMap Map<String,Object> options);

    /**
     * 同意隐私协议
     * @param options
     * @return
     */
    @GET("v1/app/user/protocol/agree")
    Observable<BaseResultBean> agreeUserProtocol(@QueryMap Map<String,Object> options);

    /**
     * 查看是否需要设备验证
     * @param options
     * @return
     */
    @POST("v1/app/login/device/validate")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseResultBean> deviceValidate(@QueryMap Map<String,Object> options);


    /**
     * 获取用户登录信息
     * @param options
     * @return
     */
    @GET("v1/app/profile/user/getInfo")
    Observable<BaseResultBean<LoginResultEntity>> getUserInfo(@QueryMap Map<String,Object> options);


    /**
     * 获取初始化信息
     * @return
     */
    @GET("v1/read/machine/getInitInfo")
    Observable<BaseResultBean<InitinfoBean>> getInitInfo(@QueryMap Map<String,Object> options);

    /**
     * 删除子账号
     * @param options
     * @return
     */
    @POST("v1/app/profile/destroy/account")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseResultBean> logoutChild(@QueryMap Map<String,Object> options);

    /**
     * 获取权限内应用列表
     * @return
     */
    @GET("v1/read/machine/getAppForPermission")
    Observable<BaseResultBean<List<String>>> getAppForPermission(@QueryMap Map<String,Object> options);

    /**
     * 获取应用列表
     * @return
     */
    @GET("v1/rpc/getAppList")
    Observable<BaseResultBean<List<String>>> getAppList(@QueryMap Map<String,Object> options);

    /**
     * 获取oss参数
     * @return
     */
    @POST("v1/read/machine/getOssParam")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseResultBean<OssInitBean>> getOssParam(@QueryMap Map<String,Object> options);

    /**
     * 搜素热词
     * @return
     */
    @GET("v1/app/book/search/hotWord")
    Observable<BaseResultBean> searchHotWord(@QueryMap Map<String,Object> options);

    /**
     * 搜素模糊查询
     * @return
     */
    @GET("v1/app/book/search/vague")
    Observable<BaseResultBean> searchVague(@QueryMap Map<String,Object> options);

    /**
     * 默认展示
     * @return
     */
    @GET("v1/app/book/default/vague")
    Observable<BaseResultBean> searchDefaultVague(@QueryMap Map<String,Object> options);

    /**
     * 搜索命中点击上报
     * @param options
     * @return
     */
    @POST("v1/app/book/search/hitWord")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseResultBean> searchHitWordRecord(@QueryMap Map<String,Object> options);

    /**
     * 获取版本号
     * @return
     */
    @GET("v1/pad/app/data/getLatestClientVersion")
    Observable<BaseResultBean<VersionInfoEntity>> getLatestClientVersion(@QueryMap Map<String,Object> options);

    /**
     * 书籍下载记录
     * @param map
     */
    @POST("v1/app/shelf/book/downLoad")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseResultBean> downLoadRecord(@QueryMap Map<String,Object> map);

    /**
     * 语文阅读记录
     * @param json
     */
    @POST("v1/app/user/read/record")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseResultBean> chineseReadRecord(@Body RequestBody json);

    /**
     * 书城模块配置数据
     * @return
     */
    @GET("v1/app/book/model/data")
    Observable<BaseResultBean<BookModelDataEntity>> bookModeData(@QueryMap Map<String,Object> map);

    /**
     * 书城模块配置列表
     * @return
     */
    @GET("v1/app/book/model/list")
    Observable<BaseResultBean<List<BookModelTypeEntity>>> bookModelList(@QueryMap Map<String,Object> map);

    /**
     * 更多数据
     * @param options
     * @return
     */
    @GET("v1/app/book/model/data/more")
    Observable<BaseResultBean<ChineseBookCityEntity>> modelDataMore(@QueryMap Map<String,Object> options);

    /**
     * 获取书本列表
     * @param
     * @return
     */
    @GET("v1/app/book/getList")
    Observable<BaseResultBean<ChineseBookCityEntity>> getBookList(@QueryMap Map<String,Object> map);

    /**
     * 图书系列接口
     * @param options
     * @return
     */
    @GET("v1/app/book/getSeriesInfo")
    Observable<BaseResultBean<SeriesBookEntity>> getSeriesInfo(@QueryMap Map<String,Object> options);

    /**
     * 图书详情接口
     * @param options
     * @return
     */
    @GET("v1/app/book/bookInfo")
    Observable<BaseResultBean<BookDetailInfoEntity>> getBookInfo(@QueryMap Map<String,Object> options);

    /**
     * 添加绘本
     * @param map
     */
    @POST("v1/app/book/add/shelf")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseResultBean> addBookShelf(@QueryMap Map<String,Object> map);

    /**
     * 系列图书添加
     * @param map
     */
    @POST("v1/app/shelf/add/seriesBook")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseResultBean> seriesBookAddShelf(@QueryMap Map<String,Object> map);

    /**
     * 多图书添加
     * @param map
     */
    @POST("v1/app/shelf/add/moreBook")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseResultBean> moreBookAddShelf(@QueryMap Map<String,Object> map);

    /**
     * 图书查看标签
     * @param map
     */
    @GET("v1/app/book/getLabel")
    Observable<BaseResultBean<List<BookScreenLableEntity>>> getBookLable(@QueryMap Map<String,Object> map);

    /**
     * 按创建时间和最后添加时间创建分组
     * @param options
     * @return
     */
    @POST("v1/app/shelf/group/add/auto")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseResultBean> shelfGroupAddAuto(@QueryMap Map<String,Object> options);

    /**
     * 设备ella book id
     * @param options
     * @return
     */
    @POST("v1/app/user/ella/deviceId")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseResultBean> ellaDeviceId(@QueryMap Map<String,Object> options);

    /**
     * 获取书架列表
     * @param options
     * @return
     */
    @GET("v1/app/shelf/getList")
    Observable<BaseResultBean<ShelfBookListEntity>> shelfBookList(@QueryMap Map<String,Object> options);

    /**
     * 获取分组列表
     * @param options
     * @return
     */
    @GET("v1/app/shelf/group/list")
    Observable<BaseResultBean<List<ShelfGroupEntity>>> shelfGroupList(@QueryMap Map<String,Object> options);

    /**
     * 解散书架分组
     * @param options
     * @return
     */
    @POST("v1/app/shelf/group/dismiss")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseResultBean> shelfGroupDismiss(@QueryMap Map<String,Object> options);

    /**
     * 书架分组编辑
     * @param json
     * @return
     */
    @POST("v1/app/shelf/group/add")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseResultBean> shelfGroupEdit(@Body RequestBody json);

    /**
     * 绘本移除
     * @param options
     * @return
     */
    @POST("v1/app/shelf/book/remove")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseResultBean> shelfBookRemove(@QueryMap Map<String,Object> options);

    /**
     * 会员页商品列表
     * @param options
     * @return
     */
    @GET("v1/app/book/vip/getVipProduct")
    Observable<BaseResultBean<VipShopEntity>> getVipProduct(@QueryMap Map<String,Object> options);

    /**
     * 微信下单
     * @param json
     * @return
     */
    @POST("v1/app/book/vip/getWxPrePay")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseResultBean> getWxPrePay(@Body RequestBody json);

    /**
     * 调用虚币兑换
     * @param options
     * @return
     */
    @POST("v1/app/book/vip/exchange")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseResultBean> vipExchange(@QueryMap Map<String,Object> options);

    /**
     * 清理垃圾绘本
     * @param options
     * @return
     */
    @POST("v1/app/shelf/book/clear")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseResultBean> clearRubbish(@QueryMap Map<String,Object> options);

    /**
     * 书架阅读历史
     * @param options
     * @return
     */
    @GET("v1/app/shelf/read/history")
    Observable<BaseResultBean<List<BookBaseInfoEntity>>>shelfReadHistory(@QueryMap Map<String,Object> options);

    /**
     * 绘本加入分组
     * @param options
     * @return
     */
    @POST("/v1/app/shelf/book/single/addGroup")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseResultBean<String>> addGroup(@Body RequestBody options);

    /**
     * 绘本加入全部
     * @param options
     * @return
     */
    @POST("/v1/app/shelf/book/addGroupAll")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseResultBean> addGroupAll(@QueryMap Map<String,Object> options);

    /**
     * 用户重复阅读
     * @param options
     * @return
     */
    @POST("v1/app/user/read/repeat")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseResultBean> userReadRepeat(@QueryMap Map<String,Object> options);

    /**
     * 绘本阶段阅读计划阅读阶段
     * @param options
     * @return
     */
    @GET("v1/app/plan/getCurrentStageList")
    Observable<BaseResultBean<List<AgeGroupEntity>>> rPlanGetCurrentStageList(@QueryMap Map<String,Object> options);

    /**
     * 绘本计划用户阶段信息
     * @param options
     * @return
     */
    @GET("v1/app/plan/getStageInfo")
    Observable<BaseResultBean<StageDetailInfo>> rPlanGetStageInfo(@QueryMap Map<String,Object> options);

    /**
     * 绘本计划用户阶段计划信息
     * @param options
     * @return
     */
    @GET("v1/app/plan/getStagePlanInfo")
    Observable<BaseResultBean<StagePlanDetailEntity>> rPlanGetStagePlanInfo(@QueryMap Map<String,Object> options);

    /**
     * 绘本阶段阅读计划周阅读详情
     * @param options
     * @return
     */
    @GET("v1/app/plan/getWeekBookInfo")
    Observable<BaseResultBean<List<BookDetailInfoEntity>>> rPlanGetWeekBookInfo(@QueryMap Map<String,Object> options);

    /**
     * 绘本计划首页信息
     * @param options
     * @return
     */
    @GET("v1/app/plan/getFrontPage")
    Observable<BaseResultBean<ReadplanProgressEntity>> rPlanGetFrontPage(@QueryMap Map<String,Object> options);

    /**
     * 年龄分组列表
     * @param options
     * @return
     */
    @GET("v1/app/plan/getAgeGroup")
    Observable<BaseResultBean<List<AgeGroupEntity>>> rPlanGetAgeGroup(@QueryMap Map<String,Object> options);

    /**
     * 用户绘本计划信息
     * @param options
     * @return
     */
    @GET("v1/app/plan/getUserPlanInfo")
    Observable<BaseResultBean<ReadPlanInitEntity>> rPlanGetUserPlanInfo(@QueryMap Map<String,Object> options);

    /**
     * 用户绘本计划开通
     * @param options
     * @return
     */
    @POST("v1/app/plan/openPlan")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseResultBean<ReadPlanInitEntity>> rPlanOpenPlan(@QueryMap Map<String,Object> options);

    /**
     * 获取阅读乐园地图列表
     * @param options
     * @return
     */
    @GET("v1/app/english/getMapList")
    Observable<BaseResultBean<EnglishMapEntity>> englishGetMapList(@QueryMap Map<String,Object> options);

    /**
     * 获取闯关列表
     * @param options
     * @return
     */
    @GET("v1/app/english/getCheckPointList")
    Observable<BaseResultBean<List<EnglishFightEntity>>> englishGetFightWayList(@QueryMap Map<String,Object> options);

    /**
     * 根据Id获取闯关详情
     * @param options
     * @return
     */
    @GET("v1/app/english/getCheckPointInfo")
    Observable<BaseResultBean<EnglishFightEntity>> englishGetFightWayInfo(@QueryMap Map<String,Object> options);

    /**
     * 根据里程碑Id获取包含的卡片数量
     * @param options
     * @return
     */
    @GET("v1/app/english/getCoinDistribution")
    Observable<BaseResultBean<List<CoinDistributionEntity>>> getCoinDistribution(@QueryMap Map<String,Object> options);

    /**
     * 根据里程碑Id获取测试题目
     * @param options
     * @return
     */
    @GET("v1/app/english/getTestTopicList")
    Observable<BaseResultBean<List<TestContentEntity>>> getTestTopicList(@QueryMap Map<String,Object> options);

    /**
     * 根据里程碑Id提交测试结果
     * @param options
     * @return
     */
    @POST("v1/app/english/read/testReport")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseResultBean<TestResultEntity>> readTestReport(@Body RequestBody options);

    /**
     * 提交蓝思测试上报
     * @param options
     * @return
     */
    @POST("v1/app/english/lanSi/testReport")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseResultBean<LansiReportResultEntity>> lanSiUploadRecord(@Body RequestBody options);

    /**
     * 获取蓝思测试说明
     * @param options
     * @return
     */
    @GET("v1/app/english/lanSi/getExplain")
    Observable<BaseResultBean<LansiInitEntity>> lanSigetExplain(@QueryMap Map<String,Object> options);

    /**
     * 获取蓝思测验等级数据
     * @param options
     * @return
     */
    @GET("v1/app/english/lanSi/getLevelInfo")
    Observable<BaseResultBean<LansiLevelInfoEntity>> lanSigetLevelInfo(@QueryMap Map<String,Object> options);

    /**
     * 提交闯关记录上报
     * @param options
     * @return
     */
    @POST("v1/app/english/read/unionTestReport")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseResultBean<TestResultEntity>> unionTestReport(@Body RequestBody options);

    /**
     * 阅读完成
     * @param options
     * @return
     */
    @POST("v1/app/english/read/done")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseResultBean<FightResultBean>> readDone(@QueryMap Map<String,Object> options);

    /**
     * 英语阅读记录
     * @param json
     */
    @POST("v1/app/english/read/record")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseResultBean> englishReadRecord(@Body RequestBody json);

    /**
     * 英语书籍下载
     * @param options
     * @return
     */
    @POST("v1/app/english/downLoad")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseResultBean> englishDownLoadRecord(@QueryMap Map<String,Object> options);

    /**
     * 用户打卡初始化
     * @param options
     * @return
     */
    @GET("v1/app/user/sign/getTodayRecord")
    Observable<BaseResultBean<SignInitEntity>> userSignInit(@QueryMap Map<String,Object> options);

    /**
     * 用户签到
     * @param options
     * @return
     */
    @POST("v1/app/user/sign/add")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseResultBean> userSignAdd(@QueryMap Map<String,Object> options);

    /**
     * 获取账号虚币
     * @param options
     * @return
     */
    @GET("v1/app/user/coin/getAccount")
    Observable<BaseResultBean<AccountCoinInfoEntity>> useCoinrGetAccount(@QueryMap Map<String,Object> options);

    /**
     * 获取账号虚币使用详情
     * @param options
     * @return
     */
    @GET("v1/app/user/coin/getDetail")
    Observable<BaseResultBean<SignUseEntity>> useCoinrGetDetail(@QueryMap Map<String,Object> options);

    /**
     * Sends a GET to v1/app/profile/label/getGradeList with each map entry appended as a query
     * parameter whose value is the entry's string form. For example, a map holding one entry k
     * mapped to 3 adds ?k=3, and an empty map sends the bare path. Retrofit rejects a null map,
     * key or value while it builds the request, and that reaches the subscriber as onError, which
     * SubscriberImpl reports as code -1000. On success the payload is a list of GradeInfoEntity.
     */
    @GET("v1/app/profile/label/getGradeList")
    Observable<BaseResultBean<List<GradeInfoEntity>>>getGradeList(@QueryMap Map<String,Object> options);

    /**
     * Posts a caller-built RequestBody to v1/app/profile/user/modify instead of query parameters,
     * so the caller serialises the JSON itself, as it does for chineseReadRecord, shelfGroupEdit
     * and the English test reports. The raw BaseResultBean carries no typed payload, so the caller
     * learns only the code and message. With SubscriberImpl, a code of 0 is the only outcome that
     * reaches onSuccess.
     */
    @POST("v1/app/profile/user/modify")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseResultBean>childEdit(@Body RequestBody json);

    /**
     * Reads a single order from v1/app/profile/order/info, parsed as one OrderInfoEntity, while
     * getOrderList reads v1/app/profile/order/list into a list of the same type. The path carries
     * no identifier, so which order comes back depends only on the query entries the caller puts
     * in the map.
     */
    @GET("v1/app/profile/order/info")
    Observable<BaseResultBean<OrderInfoEntity>>getOrderDetail(@QueryMap Map<String,Object> options);

    /**
     * Returns the orders as a list of OrderInfoEntity from a GET that sends the map as its query
     * string. A successful response can still carry an empty or null list, because SubscriberImpl
     * checks only the wrapper and its code, not the payload, before it calls onSuccess.
     */
    @GET("v1/app/profile/order/list")
    Observable<BaseResultBean<List<OrderInfoEntity>>>getOrderList(@QueryMap Map<String,Object> options);

    /**
     * Calls getManagerParent under v1/read/machine, the same prefix used by getInitInfo,
     * getAppForPermission and getOssParam, and parses the payload as ManagerInfoEntity. Like every
     * GET here it sends no body, so all of its input travels in the query string.
     */
    @GET("v1/read/machine/getManagerParent")
    Observable<BaseResultBean<ManagerInfoEntity>>getManagerPhone(@QueryMap Map<String,Object> options);

}
