/*
 * Declares the HTTP endpoints the app calls, as a single Retrofit interface whose methods each
 * return an RxJava Observable. Most results are wrapped in BaseBean. The largest group handles
 * quality and security inspections at three levels, told apart by plain, "Sup" and "Gov" path
 * suffixes: category counts, problem lists, check lists, details, rectification and review
 * records, and the posts that add each of these. Other groups cover login and switching department
 * or project, RFID device and place binding, measurement and prefabricated components on a
 * separate absolute host, file uploads, monitoring feeds, analysis rankings, notices and work
 * reminders.
 */
package com.velravex.smartsitegov;

import com.velravex.smartsitegov.bean.AreaRectifyBean;
import com.velravex.smartsitegov.bean.AutoLoginDataBean;
import com.velravex.smartsitegov.bean.BaseBean;
import com.velravex.smartsitegov.bean.CategoryBean;
import com.velravex.smartsitegov.bean.ChangeContentListBean;
import com.velravex.smartsitegov.bean.CheckContentListBean;
import com.velravex.smartsitegov.bean.CheckContentListSzBean;
import com.velravex.smartsitegov.bean.CheckDetailBean;
import com.velravex.smartsitegov.bean.CheckListBean;
import com.velravex.smartsitegov.bean.CodeBean;
import com.velravex.smartsitegov.bean.CompanyChildBean;
import com.velravex.smartsitegov.bean.CreateCheckBean;
import com.velravex.smartsitegov.bean.DataAnalysisBean;
import com.velravex.smartsitegov.bean.DeviceInfoBean;
import com.velravex.smartsitegov.bean.DeviceManagerBean;
import com.velravex.smartsitegov.bean.ElectricUseBean;
import com.velravex.smartsitegov.bean.FloorInfoBean;
import com.velravex.smartsitegov.bean.GreenMonitorListBean;
import com.velravex.smartsitegov.bean.HK8700Bean;
import com.velravex.smartsitegov.bean.JobRemindNumBean;
import com.velravex.smartsitegov.bean.JobReminderBean;
import com.velravex.smartsitegov.bean.LabelBean;
import com.velravex.smartsitegov.bean.LiftListBean;
import com.velravex.smartsitegov.bean.LoginInfoBean;
import com.velravex.smartsitegov.bean.ManagementDetailBean;
import com.velravex.smartsitegov.bean.ManagementListBean;
import com.velravex.smartsitegov.bean.MaterialsListBean;
import com.velravex.smartsitegov.bean.MaterialsTotalBean;
import com.velravex.smartsitegov.bean.NotificationListBean;
import com.velravex.smartsitegov.bean.PdfListBean;
import com.velravex.smartsitegov.bean.PersonInfoBean;
import com.velravex.smartsitegov.bean.PoundBean;
import com.velravex.smartsitegov.bean.ProgressDetailBean;
import com.velravex.smartsitegov.bean.ProgressListBean;
import com.velravex.smartsitegov.bean.ProjectDetailBean;
import com.velravex.smartsitegov.bean.RectifyRecordBean;
import com.velravex.smartsitegov.bean.RemindBean;
import com.velravex.smartsitegov.bean.ReviewRecordBean;
import com.velravex.smartsitegov.bean.RfidCheckDetailBean;
import com.velravex.smartsitegov.bean.RfidCheckListBean;
import com.velravex.smartsitegov.bean.RfidDevicesAndPointInfo;
import com.velravex.smartsitegov.bean.RfidDevicesInfo;
import com.velravex.smartsitegov.bean.RfidManagementDetailBean;
import com.velravex.smartsitegov.bean.RfidManagementListBean;
import com.velravex.smartsitegov.bean.RfidPointInfo;
import com.velravex.smartsitegov.bean.RiskWarnListBean;
import com.velravex.smartsitegov.bean.SafeAreaAddPdfBean;
import com.velravex.smartsitegov.bean.SafeAreaCheckListBean;
import com.velravex.smartsitegov.bean.SafeAreaDetailBean;
import com.velravex.smartsitegov.bean.SafeAreaListDetailBean;
import com.velravex.smartsitegov.bean.SecurityCheckBean;
import com.velravex.smartsitegov.bean.StatisicsRankBean;
import com.velravex.smartsitegov.bean.StayBandDeviceBeanList;
import com.velravex.smartsitegov.bean.StayPointBeanList;
import com.velravex.smartsitegov.bean.TeamBean;
import com.velravex.smartsitegov.bean.TowerListBean;
import com.velravex.smartsitegov.bean.UpdateVersionBean;
import com.velravex.smartsitegov.bean.WaterUseBean;
import com.velravex.smartsitegov.bean.WeatherBean;
import com.velravex.smartsitegov.bean.WorkRemindCountBean;
import com.velravex.smartsitegov.bean.WorkTypePersonNumberBean;
import com.velravex.smartsitegov.bean.WorkerBean;
import com.velravex.smartsitegov.bean.realmeasure.ConstructCodeInfoBean;
import com.velravex.smartsitegov.bean.realmeasure.ExampleBean;
import com.velravex.smartsitegov.bean.realmeasure.IdBean;
import com.velravex.smartsitegov.bean.realmeasure.ImageBean;
import com.velravex.smartsitegov.bean.realmeasure.MeasureBimModelBean;
import com.velravex.smartsitegov.bean.realmeasure.MeasureCategoryNumBean;
import com.velravex.smartsitegov.bean.realmeasure.MeasureConstructBean;
import com.velravex.smartsitegov.bean.realmeasure.MeasureInspectCheckBean;
import com.velravex.smartsitegov.bean.realmeasure.MeasureInspectCheckDetailBean;
import com.velravex.smartsitegov.bean.realmeasure.MeasureTypeBean;
import com.velravex.smartsitegov.bean.realmeasure.OfflineErrorBean;
import com.velravex.smartsitegov.bean.realmeasure.OfflinePaBean;
import com.velravex.smartsitegov.bean.realmeasurepost.BeginMeasureBean;
import com.velravex.smartsitegov.bean.realmeasurepost.MeasurePushBean;
import com.velravex.smartsitegov.bean.request.AddProgressBean;
import com.velravex.smartsitegov.bean.request.BodyBean;
import com.velravex.smartsitegov.bean.request.NoticeReadBean;
import com.velravex.smartsitegov.bean.request.RfidBodyBean;
import com.velravex.smartsitegov.bean.websocket.DeviceDetailBean;
import com.velravex.smartsitegov.bean.websocket.GreenMonitorInfoBean;
import com.velravex.smartsitegov.bean.websocket.HK8700Camera;
import com.velravex.smartsitegov.bean.websocket.LiftInfoBean;
import com.velravex.smartsitegov.bean.websocket.TowerInfoBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation at runtime from these annotations, so nothing is executed
 * until a returned Observable is subscribed; with the RxJava 2 call adapter, each subscription
 * sends its own request. Relative paths are resolved against the Retrofit base URL, while absolute
 * URLs in an annotation replace it for that method alone. autoLogin and login post to the same
 * path but parse the response into different beans, so the caller's choice of method decides the
 * result type. The two getDeviceInfo overloads are separate endpoints that Retrofit tells apart by
 * their parameter lists.
 */
public interface ServiceApi {

    /**
     * 质量各问题来源分类统计数量
     */
    @GET("app/quality/qualityCheck/category")
    Observable<BaseBean<CategoryBean>> getQCategoryNum(@Query("projectId") String projectId,
                                                       @Query("userId") String userId);

    /**
     * 质量问题分类
     */
    @GET("app/master/qualityType/getList")
    Observable<BaseBean<ChangeContentListBean>> getQChangeContentList(@Query("id") Integer id);

    /**
     * 质量-保存检查信息
     */
    @POST("app/quality/qualityInspect/insert")
    Observable<BaseBean> addQCheckDetail(@Body BodyBean bodyBean);

    /**
     * 质量-保存新增检查
     */
    @FormUrlEncoded
    @POST("app/quality/qualityCheck/insert")
    Observable<BaseBean> addQManagementDetail(@Field("projectId") String projectId,
                                              @Field("position") String position,
                                              @Field("positionName") String positionName,
                                              @Field("area") String area,
                                              @Field("type") Integer type,
                                              @Field("level") int level,
                                              @Field("extent") int extent,
                                              @Field("deadline") String deadline,
                                              @Field("userRectify") String userRectify,
                                              @Field("checkTime") String checkTime,
                                              @Field("checkUser") String checkUser,
                                              @Field("userNotice") String userNotice,
                                              @Field("flagCheck") int flagCheck,
                                              @Field("requirement") String requirement,
                                              @Field("photos") String photos,
                                              @Field("createUser") String createUser,
                                              @Field("radioPath") String radioPath,
                                              @Field("radioTime") String radioTime,
                                              @Field("team") String team,
                                              @Field("source") int source);

    /**
     * 质量-编辑整改信息
     */
    @FormUrlEncoded
    @POST("app/quality/qualityRectify/insert")
    Observable<BaseBean> addQRectifyRecord(@Field("projectId") String projectId,
                                           @Field("userId") String userId,
                                           @Field("qualityId") int qualityId,
                                           @Field("status") int status,
                                           @Field("photos") String photos,
                                           @Field("radioPath") String radioPath,
                                           @Field("radioTime") String radioTime);

    /**
     * 质量-编辑复查信息
     */
    @FormUrlEncoded
    @POST("app/quality/qualityReview/insert")
    Observable<BaseBean> addQReviewRecord(@Field("projectId") String projectId,
                                          @Field("qualityId") int qualityId,
                                          @Field("userId") String userId,
                                          @Field("status") int status,
                                          @Field("flag") int flag,
                                          @Field("content") String content,
                                          @Field("photos") String photos,
                                          @Field("rectifyId") int rectifyId,
                                          @Field("radioPath") String radioPath,
                                          @Field("radioTime") String radioTime);

    /**
     * 质量-检查基本信息查询
     */
    @GET("app/quality/qualityInspect/getInfo")
    Observable<BaseBean<CheckDetailBean>> getQManagementCheckDetail(@Query("id") int id);

    /**
     * 质量-检查基本信息查询列表
     */
    @GET("app/quality/qualityInspect/inspectList")
    Observable<BaseBean<CheckListBean>> getQManagementCheckList(@Query("projectId") String projectId,
                                                                @Query("orgId") String orgId,
                                                                @Query("pageIndex") int pageIndex,
                                                                @Query("pageSize") int pageSize,
                                                                @Query("userId") String userId);

    /**
     * 质量-详情查询
     */
    @GET("app/quality/qualityDetail/getInfo")
    Observable<BaseBean<ManagementDetailBean>> getQManagementDetailById(@Query("id") int id);

    /**
     * 质量问题列表
     */
    @GET("app/quality/qualityCheck/getList")
    Observable<BaseBean<ManagementListBean>> getQManagementList(@Query("projectId") String projectId,
                                                                @Query("type") int type,
                                                                @Query("pageIndex") int pageIndex,
                                                                @Query("pageSize") int pageSize,
                                                                @Query("userId") String userId);

    /**
     * 质量-整改记录查询
     */
    @GET("app/quality/qualityRectify/getList")
    Observable<BaseBean<RectifyRecordBean>> getQRectifyRecordList(@Query("projectId") String projectId,
                                                                  @Query("qualityId") int qualityId);

    /**
     * 质量-复查记录查询
     */
    @GET("app/quality/qualityReview/getList")
    Observable<BaseBean<ReviewRecordBean>> getQReviewRecordList(@Query("projectId") String projectId,
                                                                @Query("userId") String userId,
                                                                @Query("qualityId") int qualityId);


    /**
     * rfid elec
     */
    @GET("app/rfid/deviceCheck/getList")
    Observable<BaseBean<RfidManagementListBean>> getRfidManagementList(@Query("projectId") String projectId,
                                                                       @Query("type") int type,
                                                                       @Query("pageIndex") int
                                                                               pageIndex,
                                                                       @Query("pageSize") int
                                                                               pageSize,
                                                                       @Query("userId") String
                                                                               userId);
    /**
     * 安全问题分类电动工具
     */
    @GET("app/rfid/inspectTypeList")
    Observable<BaseBean<ChangeContentListBean>> getRfidChangeContentList(@Query("id") Integer id);

    /**
     * 电动工具问题分类统计数量
     */
    @GET("app/rfid/deviceCheck/category")
    Observable<BaseBean<CategoryBean>> getRfidCategoryNum(@Query("projectId") String projectId,
                                                          @Query("userId") String userId);


    @POST("app/rfid/deviceInspect/insert")
    Observable<BaseBean> addRfidCheckDetail(@Body RfidBodyBean rfidBodyBean);

    /**
     * 编辑复查信息（电动工具）
     */
    @FormUrlEncoded
    @POST("app/rfid/deviceReview/insert")
    Observable<BaseBean> addRfidReviewRecord(@Field("projectId") String projectId,
                                             @Field("checkId") int qualityId,
                                             @Field("userId") String userId,
                                             @Field("status") int status,
                                             @Field("flag") int flag,
                                             @Field("content") String content,
                                             @Field("photos") String photos,
                                             @Field("rectifyId") int rectifyId,
                                             @Field("radioPath") String radioPath,
                                             @Field("radioTime") String radioTime);

    /**
     * 详情-详情查询
     */
    @GET("app/rfid/deviceCheck/getInfo")
    Observable<BaseBean<RfidManagementDetailBean>> getRfidManagementDetailById(@Query("id") int id);

    /**
     * 基本信息查询列表
     */
    @GET("app/rfid/deviceInspect/inspectList")
    Observable<BaseBean<RfidCheckListBean>> getRfidManagementCheckList(@Query("projectId") String projectId,
                                                                       @Query("pageIndex") int pageIndex,
                                                                       @Query("pageSize") int pageSize,
                                                                       @Query("userId") String userId);

    /**
     * 详情-检查基本信息查询
     */
    @GET("app/rfid/deviceInspect/getInfo")
    Observable<BaseBean<RfidCheckDetailBean>> getRfidManagementCheckDetail(@Query("id") int id);

    /**
     * 详情-整改记录查询
     */
    @GET("app/rfid/deviceRectify/getList")
    Observable<BaseBean<RectifyRecordBean>> getRfidRectifyRecordList(@Query("projectId") String projectId,
                                                                     @Query("checkId") int checkId);

    /**
     * 详情-复查记录查询
     */
    @GET("app/rfid/deviceReview/getList")
    Observable<BaseBean<ReviewRecordBean>> getRfidReviewRecordList(@Query("projectId") String projectId,
                                                                   @Query("userId") String userId,
                                                                   @Query("checkId") int qualityId);

    /**
     * 保存新增检查
     */
    @FormUrlEncoded
    @POST("app/rfid/deviceCheck/insert")
    Observable<BaseBean> addRfidManagementDetail(@Field("projectId") String projectId,
                                                 @Field("checkUser") String checkUser,
                                                 @Field("useId") int useId,
                                                 @Field("type") int type,
                                                 @Field("level") int level,
                                                 @Field("extent") int extent,
                                                 @Field("deadline") String deadline,
                                                 @Field("userRectify") String userRectify,
                                                 @Field("checkTime") String checkTime,
                                                 @Field("userNotice") String userNotice,
                                                 @Field("flagCheck") int flagCheck,
                                                 @Field("requirement") String requirement,
                                                 @Field("photos") String photos,
                                                 @Field("radioPath") String radioPath,
                                                 @Field("radioTime") String radioTime);

    /**
     * 新增整改（电动工具）
     */
    @FormUrlEncoded
    @POST("app/rfid/deviceRectify/insert")
    Observable<BaseBean> addRfidRectifyRecord(@Field("userId") String userId,
                                              @Field("checkId") int qualityId,
                                              @Field("status") int status,
                                              @Field("photos") String photos,
                                              @Field("radioPath") String radioPath,
                                              @Field("radioTime") String radioTime);

    /**
     * 自动登录
     */
    @POST("app/user/login")
    Observable<BaseBean<AutoLoginDataBean>> autoLogin(@Body RequestBody info);

    /**
     * 登录
     */
    @POST("app/user/login")
    Observable<BaseBean<List<CompanyChildBean>>> login(@Body RequestBody info);

    /**
     * 作战室登录
     */
    @POST("app/user/szLogin")
    Observable<BaseBean<LoginInfoBean>> loginSz(@Body RequestBody info);

    /**
     * 切换到单位接口
     */
    @GET("app/user/toDept")
    Observable<BaseBean<LoginInfoBean>> chooseCompanyInfo(@Query("deptId") String deptId);

    /**
     * 切换到项目接口
     */
    @GET("app/user/toProject")
    Observable<BaseBean<LoginInfoBean>> chooseCompanyInfoByProject(@Query("projectId") String
                                                                           projectId);

    /**
     * 当前项目提供视频监控
     */
    @GET("app/getProjectView")
    Observable<List<HK8700Camera>> getProjectView(@Query("projectId") String projectId);

    /**
     * 当前项目提供视频监控
     */
    @GET("app/camera/cameraInfo/getCameraToPhone")
    Observable<BaseBean<HK8700Bean>> getCamera(@Query("projectId") String projectId,
                                               @Query("platformType") int platformType);

    /**
     * 归还设备
     */
    @FormUrlEncoded
    @POST("app/rfid/deviceReturn")
    Observable<BaseBean> backRfid(@Field("projectId") String projectId, @Field("labelNo") String labelNo, @Field("useId") int useId);

    /***查询检查内容列表 设备*/
    @GET("app/master/inspectModel")
    Observable<BaseBean<CheckContentListBean>> getCheckRfidContentList(@Query("type") int type,
                                                                       @Query("depart") int depart,
                                                                       @Query("deviceType") int deviceType);

    /**
     * 待绑定设备
     */
    @GET("app/rfid/getDeviceList")
    Observable<BaseBean<StayBandDeviceBeanList>> getStayBandRfid(@Query("projectId") String
                                                                         projectId, @Query("type") int type);

    /**
     * RFID绑定设备
     */
    @FormUrlEncoded
    @POST("app/rfid/deviceBind")
    Observable<BaseBean> bandRfid(@Field("projectId") String projectId, @Field("labelNo") String labelNo, @Field("useId") int useId, @Field("bindTime") String bindTime);

    /**
     * 根据标签查询点位和设备
     */
    @GET("app/rfid/getPlaceAndDeviceByNo")
    Observable<BaseBean<RfidDevicesAndPointInfo>> getBackDevice(@Query("labelNo") String labelNo);

    /**
     * 根据标签查询设备信息
     */
    @GET("app/rfid/getRfidDeviceByNo")
    Observable<BaseBean<RfidDevicesInfo>> getRfidDeviceInfo(@Query("labelNo") String labelNo,@Query("type") Integer id);

    /**
     * 检测当前的label设备是否存在
     */
    @GET("app/rfid/checkRfidIsSuccess")
    Observable<BaseBean> getRfidInfoByProjectId(@Query("projectId") String projectId,
                                                @Query("labelNo") String labelNo,
                                                @Query("type") int type);

    /**
     * 根据标签查询点位信息
     */
    @GET("app/inspect/projectPlaceManage/getInfoBylabelNo")
    Observable<BaseBean<RfidPointInfo>> getRfidPointInfo(@Query("labelNo") String labelNo);

    /**
     * 巡检点位列表
     */
    @GET("app/inspect/projectPlaceInspect/getList")
    Observable<BaseBean<SecurityCheckBean>> getRfidPointList(@Query("projectId") String projectId);

    /**
     * 提交巡检信息
     */
    @FormUrlEncoded
    @POST("app/inspect/projectPlaceInspect/insertInfo")
    Observable<BaseBean> submitInfo(@Field("projectId") String projectId,
                                    @Field("placeName") String placeName,
                                    @Field("inspectTime") String inspectTime,
                                    @Field("inspectUser") String inspectUser,
                                    @Field("labelNo") String labelNo,
                                    @Field("useId") int useId,
                                    @Field("longitude") double longitude,
                                    @Field("latitude") double latitude);

    /**
     * 绑定点位
     */
    @FormUrlEncoded
    @POST("app/inspect/projectPlaceManage/updateStatus")
    Observable<BaseBean> bandPointRfid(@Field("projectId") String projectId,
                                       @Field("labelNo") String labelNo,
                                       @Field("id") int id,
                                       @Field("useId") int useId,
                                       @Field("status") int status,
                                       @Field("bindingTime") String bindingTime);

    /**等待绑定的点位*/
    @GET("app/inspect/projectPlaceManage/getList")
    Observable<BaseBean<StayPointBeanList>> getStayPointRfid(@Query("projectId") String projectId,@Query("status") int status);


    /**
     * Because the annotation holds an absolute URL, Retrofit ignores the base URL for this call.
     * The result is parsed straight into WeatherBean, without the BaseBean wrapper most other
     * methods use. The parameter named category is sent as the "city" query value.
     */
    @GET("http://wthrcdn.etouch.cn/weather_mini")
    Observable<WeatherBean> getWeatherByCityName(@Query("city") String category);

    /**
     * 集团安全-检查基本信息查询列表
     */
    @GET("app/security/securityInspectSup/inspectList")
    Observable<BaseBean<CheckListBean>> getJSManagementCheckList(@Query("projectId") String projectId,
                                                                 @Query("orgId") String orgId,
                                                                 @Query("pageIndex") int pageIndex,
                                                                 @Query("pageSize") int pageSize,
                                                                 @Query("userId") String userId);
    /**
     * 详情-详情查询
     */
    @GET("app/security/securityInspectSup/getInfo")
    Observable<BaseBean<CheckDetailBean>> getJSManagementCheckDetail(@Query("id") int id);



    /**
     * 集团安全-问题检查管理
     */
    @GET("app/security/securityCheckSup/getList")
    Observable<BaseBean<ManagementListBean>> getJSManagementList(@Query("projectId") String projectId,
                                                                 @Query("type") int type,
                                                                 @Query("pageIndex") int pageIndex,
                                                                 @Query("pageSize") int pageSize,
                                                                 @Query("userId")String userId);

    /**
     * 身份选择
     */
    @GET("app/systemRoleSet/getUserRole")
    Observable<BaseBean<PersonInfoBean>> getPersonInfo(@Query("type") int type,
                                                       @Query("projectId") String projectId,
                                                       @Query("moduleId") int moduleId);



    /**
     * 质量各问题来源分类统计数量
     */
    @GET("app/quality/qualityCheckSup/category")
    Observable<BaseBean<CategoryBean>> getJQCategoryNum(@Query("projectId") String projectId,
                                                        @Query("userId") String userId);

    /**
     * 质量-详情查询
     */
    @GET("app/quality/qualityDetailSup/getInfo")
    Observable<BaseBean<ManagementDetailBean>> getJQManagementDetailById(@Query("id") int id);


    /**
     * 质量-质量问题基本信息查询列表
     */
    @GET("app/quality/qualityInspectSup/inspectList")
    Observable<BaseBean<CheckListBean>> getJQManagementCheckList(@Query("projectId") String projectId,
                                                                 @Query("orgId") String orgId,
                                                                 @Query("pageIndex") int pageIndex,
                                                                 @Query("pageSize") int pageSize,
                                                                 @Query("userId") String userId);

    /**
     * 质量-质量问题基本信息查询
     */
    @GET("app/quality/qualityInspectSup/getInfo")
    Observable<BaseBean<CheckDetailBean>> getJQManagementCheckDetail(@Query("id") int id);

    /**
     * 集团-整改记录查询
     */
    @GET("app/quality/qualityRectifySup/getList")
    Observable<BaseBean<RectifyRecordBean>> getJQRectifyRecordList(@Query("projectId") String projectId,
                                                                   @Query("qualityId") int qualityId);

    /**
     * 质量-复查记录查询
     */
    @GET("app/quality/qualityReviewSup/getList")
    Observable<BaseBean<ReviewRecordBean>> getJQReviewRecordList(@Query("projectId") String projectId,
                                                                 @Query("userId") String userId,
                                                                 @Query("qualityId") int qualityId);

    /**
     * 质量-保存检查信息
     */
    @POST("app/quality/qualityInspectSup/insert")
    Observable<BaseBean> addJQCheckDetail(@Body BodyBean bodyBean);

    /**
     * 质量-编辑整改信息
     */
    @FormUrlEncoded
    @POST("app/quality/qualityRectifySup/insert")
    Observable<BaseBean> addJQRectifyRecord(@Field("projectId") String projectId,
                                            @Field("userId") String userId,
                                            @Field("qualityId") int qualityId,
                                            @Field("status") int status,
                                            @Field("photos") String photos,
                                            @Field("radioPath") String radioPath,
                                            @Field("radioTime") String radioTime);

    /**
     * 编辑复查信息（集团质量）
     */
    @FormUrlEncoded
    @POST("app/quality/qualityReviewSup/insert")
    Observable<BaseBean> addJQReviewRecord(@Field("projectId") String projectId,
                                           @Field("qualityId") int qualityId,
                                           @Field("userId") String userId,
                                           @Field("status") int status,
                                           @Field("flag") int flag,
                                           @Field("content") String content,
                                           @Field("photos") String photos,
                                           @Field("rectifyId") int rectifyId,
                                           @Field("radioPath") String radioPath,
                                           @Field("radioTime") String radioTime);

    /**
     * 保存新增检查（集团质量）
     */
    @FormUrlEncoded
    @POST("app/quality/qualityCheckSup/insert")
    Observable<BaseBean> addJQManagementDetail(@Field("projectId") String projectId,
                                               @Field("area") String area,
                                               @Field("deadline") String deadline,
                                               @Field("userRectify") String userRectify,
                                               @Field("checkTime") String checkTime,
                                               @Field("checkUser") String checkUser,
                                               @Field("userNotice") String userNotice,
                                               @Field("flagCheck") int flagCheck,
                                               @Field("requirement") String requirement,
                                               @Field("photos") String photos,
                                               @Field("createUser") String createUser,
                                               @Field("radioPath") String radioPath,
                                               @Field("radioTime") String radioTime);

    /**
     * 详情-详情查询
     */
    @GET("app/quality/qualityDetailGov/getInfo")
    Observable<BaseBean<ManagementDetailBean>> getZQManagementDetailById(@Query("id") int id);

    /**
     * "政府-质量问题分类
     * 数量接口"
     */
    @GET("app/quality/qualityCheckGov/category")
    Observable<BaseBean<CategoryBean>> getZQCategoryNum(@Query("projectId") String projectId,
                                                        @Query("userId") String userId);

    /**
     * 政府质量-保存检查信息
     */
    @POST("app/quality/qualityInspectGov/insert")
    Observable<BaseBean> addZQCheckDetail(@Body BodyBean bodyBean);

    /**
     * 政府质量-保存新增检查
     */
    @FormUrlEncoded
    @POST("app/quality/qualityCheckGov/insert")
    Observable<BaseBean> addZQManagementDetail(@Field("projectId") String projectId,
                                               @Field("area") String area,
                                               @Field("deadline") String deadline,
                                               @Field("userRectify") String userRectify,
                                               @Field("checkTime") String checkTime,
                                               @Field("checkUser") String checkUser,
                                               @Field("userNotice") String userNotice,
                                               @Field("flagCheck") int flagCheck,
                                               @Field("requirement") String requirement,
                                               @Field("photos") String photos,
                                               @Field("createUser") String createUser,
                                               @Field("radioPath") String radioPath,
                                               @Field("radioTime") String radioTime);

    /**
     * 政府质量-编辑整改信息
     */
    @FormUrlEncoded
    @POST("app/quality/qualityRectifyGov/insert")
    Observable<BaseBean> addZQRectifyRecord(@Field("projectId") String projectId,
                                            @Field("userId") String userId,
                                            @Field("qualityId") int qualityId,
                                            @Field("status") int status,
                                            @Field("photos") String photos,
                                            @Field("radioPath") String radioPath,
                                            @Field("radioTime") String radioTime);

    /**
     * 政府质量-检查基本信息查询
     */
    @GET("app/quality/qualityInspectGov/getInfo")
    Observable<BaseBean<CheckDetailBean>> getZQManagementCheckDetail(@Query("id") int id);

    /**
     * 政府质量-检查基本信息查询列表
     */
    @GET("app/quality/qualityInspectGov/inspectList")
    Observable<BaseBean<CheckListBean>> getZQManagementCheckList(@Query("projectId") String projectId,
                                                                 @Query("orgId") String orgId,
                                                                 @Query("pageIndex") int pageIndex,
                                                                 @Query("pageSize") int pageSize,
                                                                 @Query("userId") String userId);

    /**
     * 政府质量问题列表
     */
    @GET("app/quality/qualityCheckGov/getList")
    Observable<BaseBean<ManagementListBean>> getZQManagementList(@Query("projectId") String projectId,
                                                                 @Query("type") int type,
                                                                 @Query("pageIndex") int pageIndex,
                                                                 @Query("pageSize") int pageSize,
                                                                 @Query("userId") String userId);

    /**
     * 政府质量-整改记录查询
     */
    @GET("app/quality/qualityRectifyGov/getList")
    Observable<BaseBean<RectifyRecordBean>> getZQRectifyRecordList(@Query("projectId") String projectId,
                                                                   @Query("qualityId") int qualityId);

    /**
     * 政府质量-复查记录查询
     */
    @GET("app/quality/qualityReviewGov/getList")
    Observable<BaseBean<ReviewRecordBean>> getZQReviewRecordList(@Query("projectId") String projectId,
                                                                 @Query("userId") String userId,
                                                                 @Query("qualityId") int qualityId);

    /**
     * 安全各问题来源分类统计数量
     */
    @GET("app/security/securityCheckSup/category")
    Observable<BaseBean<CategoryBean>> getJSCategoryNum(@Query("projectId") String projectId,
                                                        @Query("userId") String userId);

    /**
     * 详情-详情查询
     */
    @GET("app/security/securityDetailSup/getInfo")
    Observable<BaseBean<ManagementDetailBean>> getJSManagementDetailById(@Query("id") int id);


    /**
     * 整改基本信息查询
     */
    @GET("app/security/securityInspect/getInfo")
    Observable<BaseBean<CheckDetailBean>> getSManagementCheckDetail(@Query("id") int id);

    /**
     * 详情-整改记录查询
     */
    @GET("app/security/securityRectifySup/getList")
    Observable<BaseBean<RectifyRecordBean>> getJSRectifyRecordList(@Query("projectId") String
                                                                           projectId,
                                                                   @Query("securityId") int id);

    /**
     * 详情-复查记录查询
     */
    @GET("app/security/securityReviewSup/getList")
    Observable<BaseBean<ReviewRecordBean>> getJSReviewRecordList(@Query("projectId") String projectId,
                                                                 @Query("userId") String userId,
                                                                 @Query("securityId") int qualityId);

    /**
     * 集团安全-保存检查信息
     */
    @POST("app/security/securityInspectSup/insert")
    Observable<BaseBean> addJSCheckDetail(@Body BodyBean bodyBean);

    /**
     * 集团安全-保存新增检查
     */
    @FormUrlEncoded
    @POST("app/security/securityCheckSup/insert")
    Observable<BaseBean> addJSManagementDetail(@Field("projectId") String projectId,
                                               @Field("area") String area,
                                               @Field("deadline") String deadline,
                                               @Field("userRectify") String userRectify,
                                               @Field("checkTime") String checkTime,
                                               @Field("checkUser") String checkUser,
                                               @Field("userNotice") String userNotice,
                                               @Field("flagCheck") int flagCheck,
                                               @Field("requirement") String requirement,
                                               @Field("photos") String photos,
                                               @Field("createUser") String createUser,
                                               @Field("radioPath") String radioPath,
                                               @Field("radioTime") String radioTime);

    /**
     * 集团安全-编辑整改信息
     */
    @FormUrlEncoded
    @POST("app/security/securityRectifySup/insert")
    Observable<BaseBean> addJSRectifyRecord(@Field("projectId") String projectId,
                                            @Field("userId") String userId,
                                            @Field("securityId") int securityId,
                                            @Field("status") int status,
                                            @Field("photos") String photos,
                                            @Field("radioPath") String radioPath,
                                            @Field("radioTime") String radioTime);

    /**
     * 集团安全-编辑复查信息
     */
    @FormUrlEncoded
    @POST("app/security/securityReviewSup/insert")
    Observable<BaseBean> addJSReviewRecord(@Field("projectId") String projectId,
                                           @Field("securityId") int securityId,
                                           @Field("userId") String userId,
                                           @Field("status") int status,
                                           @Field("flag") int flag,
                                           @Field("content") String content,
                                           @Field("photos") String photos,
                                           @Field("rectifyId") int rectifyId,
                                           @Field("radioPath") String radioPath,
                                           @Field("radioTime") String radioTime);

    /**
     * 政府-各问题来源分类统计数量
     */
    @GET("app/security/securityCheckGov/category")
    Observable<BaseBean<CategoryBean>> getZSCategoryNum(@Query("projectId") String projectId,
                                                        @Query("userId") String userId);

    /**
     * 政府安全-保存检查信息
     */
    @POST("app/security/securityInspectGov/insert")
    Observable<BaseBean> addZSCheckDetail(@Body BodyBean bodyBean);

    /**
     * 政府安全-保存新增检查
     */
    @FormUrlEncoded
    @POST("app/security/securityCheckGov/insert")
    Observable<BaseBean> addZSManagementDetail(@Field("projectId") String projectId,
                                               @Field("area") String area,
                                               @Field("deadline") String deadline,
                                               @Field("userRectify") String userRectify,
                                               @Field("checkTime") String checkTime,
                                               @Field("checkUser") String checkUser,
                                               @Field("userNotice") String userNotice,
                                               @Field("flagCheck") int flagCheck,
                                               @Field("requirement") String requirement,
                                               @Field("photos") String photos,
                                               @Field("createUser") String createUser,
                                               @Field("radioPath") String radioPath,
                                               @Field("radioTime") String radioTime);

    /**
     * 政府安全-编辑整改信息
     */
    @FormUrlEncoded
    @POST("app/security/securityRectifyGov/insert")
    Observable<BaseBean> addZSRectifyRecord(@Field("projectId") String projectId,
                                            @Field("userId") String userId,
                                            @Field("securityId") int securityId,
                                            @Field("status") int status,
                                            @Field("photos") String photos,
                                            @Field("radioPath") String radioPath,
                                            @Field("radioTime") String radioTime);

    /**
     * 政府安全-编辑复查信息
     */
    @FormUrlEncoded
    @POST("app/security/securityReviewGov/insert")
    Observable<BaseBean> addZSReviewRecord(@Field("projectId") String projectId,
                                           @Field("securityId") int securityId,
                                           @Field("userId") String userId,
                                           @Field("status") int status,
                                           @Field("flag") int flag,
                                           @Field("content") String content,
                                           @Field("photos") String photos,
                                           @Field("rectifyId") int rectifyId,
                                           @Field("radioPath") String radioPath,
                                           @Field("radioTime") String radioTime);

    /**
     * 政府安全-检查基本信息查询
     */
    @GET("app/security/securityInspectGov/getInfo")
    Observable<BaseBean<CheckDetailBean>> getZSManagementCheckDetail(@Query("id") int id);

    /**
     * 政府安全-检查基本信息查询列表
     */
    @GET("app/security/securityInspectGov/inspectList")
    Observable<BaseBean<CheckListBean>> getZSManagementCheckList(@Query("projectId") String projectId,
                                                                 @Query("orgId") String orgId,
                                                                 @Query("pageIndex") int pageIndex,
                                                                 @Query("pageSize") int pageSize,
                                                                 @Query("userId") String userId);

    /**
     * 政府安全-详情查询
     */
    @GET("app/security/securityDetailGov/getInfo")
    Observable<BaseBean<ManagementDetailBean>> getZSManagementDetailById(@Query("id") int id);

    /**
     * 政府安全问题列表
     */
    @GET("app/security/securityCheckGov/getList")
    Observable<BaseBean<ManagementListBean>> getZSManagementList(@Query("projectId") String projectId,
                                                                 @Query("type") int type,
                                                                 @Query("pageIndex") int pageIndex,
                                                                 @Query("pageSize") int pageSize,
                                                                 @Query("userId") String userId);

    /**
     * 政府安全-整改记录查询
     */
    @GET("app/security/securityRectifyGov/getList")
    Observable<BaseBean<RectifyRecordBean>> getZSRectifyRecordList(@Query("projectId") String projectId,
                                                                   @Query("securityId") int securityId);

    /**
     * 政府安全-复查记录查询
     */
    @GET("app/security/securityReviewGov/getList")
    Observable<BaseBean<ReviewRecordBean>> getZSReviewRecordList(@Query("projectId") String projectId,
                                                                 @Query("userId") String userId,
                                                                 @Query("securityId") int securityId);


    /**
     * 议题提醒个数
     */
    @GET("app/backlog/getTotalList")
    Observable<BaseBean<JobRemindNumBean>> getJobRemindNum(@Query("projectId") String projectId,
                                                           @Query("userId") String userId);


    /**
     * 构件标签
     */
    @GET("http://203.0.113.10:50666/app/measure/measureCheck/qrCodePrint")
    Observable<BaseBean<LabelBean>> getLabel(@Query("projectId") String projectId,
                                             @Query("userId") String userId,
                                             @Query("pageIndex") int pageIndex,
                                             @Query("pageSize") int pageSize,
                                             @Query("keyword") String keyword);

    /**
     * 配置模型集合
     */
    @GET("app/project/getModelId")
    Observable<BaseBean<List<MeasureBimModelBean>>> getBimModelList(@Query("projectId") String projectId);

    /**
     * 获取楼层信息
     */
    @GET("http://203.0.113.10:50666/app/position/allPosition")
    Observable<BaseBean<FloorInfoBean>> getFloorInfo(@Query("projectId") String projectId);

    /**
     * 预制构建分类
     */
    @GET("http://203.0.113.10:50666/app/measure/masterComponentType/getList")
    Observable<BaseBean<MeasureTypeBean>> getMeasureType(@Query("projectId") String projectId,
                                                         @Query("positionId") String positionId);

    /**
     * 预制构建列表
     */
    @GET("http://203.0.113.10:50666/app/componentManage/getComponentList")
    Observable<BaseBean<MeasureConstructBean>> getMeasureConstruct(@Query("projectId") String projectId,
                                                                   @Query("positionId") String positionId,
                                                                   @Query("type") String type,
                                                                   @Query("pageIndex") int pageIndex,
                                                                   @Query("pageSize") int pageSize);


    /**
     * 预制构建范本
     */
    @GET("http://203.0.113.10:50666/app/projectComponent/getComponentSampleInfo")
    Observable<BaseBean<ExampleBean>> getExample(@Query("propertyId") String propertyId);


    /**
     * 预制构建详情--按构件编号查询预制构件详情
     */
    @GET("http://203.0.113.10:50666/app/componentManage/getDetails")
    Observable<BaseBean<ConstructCodeInfoBean>> getConstructDetailByCode(@Query("componentCode") String componentCode);


    /**
     * 巡检列表
     */
    @GET("http://203.0.113.10:50666/app/measure/measureCheck/getInspectList")
    Observable<BaseBean<MeasureInspectCheckBean>> getMeasureInspectList(@Query("projectId") String projectId,
                                                                        @Query("userId") String userId,
                                                                        @Query("pageIndex") int pageIndex,
                                                                        @Query("pageSize") int pageSize,
                                                                        @Query("buildingId") String loudong,
                                                                        @Query("floorName") String cengshu,
                                                                        @Query("typeId") String fenlei,
                                                                        @Query("roleType") Integer userType);

    /**
     * 测量检查列表
     */
    @GET("http://203.0.113.10:50666/app/measure/measureCheck/getList")
    Observable<BaseBean<MeasureInspectCheckBean>> getMeasureCheckList(@Query("projectId") String projectId,
                                                                      @Query("userId") String userId,
                                                                      @Query("status") int status,
                                                                      @Query("team") String team,
                                                                      @Query("pageIndex") int pageIndex,
                                                                      @Query("pageSize") int pageSize,
                                                                      @Query("buildingId") String loudong,
                                                                      @Query("floorName") String cengshu,
                                                                      @Query("typeId") String fenlei,
                                                                      @Query("roleType") Integer userType);

    /**
     * 预制构件详情
     */
    @GET("http://203.0.113.10:50666/app/measure/measureCheck/inspectDetail")
    Observable<BaseBean<MeasureInspectCheckDetailBean>> getMeasureInspectDetail(@Query("componentCode") String
                                                                                        componentCode);

    /**
     * 测量详情
     */
    @GET("http://203.0.113.10:50666/app/measure/measureCheck/getMeasureInfo")
    Observable<BaseBean<MeasureInspectCheckDetailBean.ListBean>> getMeasureCheckDetail(@Query("id") String
                                                                                               id);

    /**
     * 推送
     */
    @POST("http://203.0.113.10:50666/app/measure/pushMessage/pushInfo")
    Observable<BaseBean> submitMeasurePush(@Body List<MeasurePushBean> expressBeanList);


    /**
     * 测量问题分类数量
     */
    @GET("http://203.0.113.10:50666/app/measure/measureCheck/category")
    Observable<BaseBean<MeasureCategoryNumBean>> getMeasureCategoryNum(@Query("projectId") String projectId,
                                                                       @Query("userId") String userId);

    /**
     * 图纸界面
     */
    @GET("http://203.0.113.10:50666/app/measure/positionPhoto/getDrawingSheet")
    Observable<BaseBean<ImageBean>> getImageUrl(@Query("projectId") String projectId, @Query("positionId") String positionId);


    /**
     * 获取项目uuid
     */
    @GET("app/project/getUuid")
    Observable<BaseBean<String>> getUuid(@Query("projectId") String projectId);

    /**
     * 获取离线条码包
     */
    @GET("http://203.0.113.10:50666/app/componentManage/downloadBag")
    Observable<BaseBean<OfflinePaBean>> getOfflinePa(@Query("projectId") String projectId,
                                                     @Query("positionId") String perentId);

    /**
     * 提交离线测量缓存
     */
    @POST("http://203.0.113.10:50666/app/measure/measureCheck/batchAddCheck")
    Observable<BaseBean<List<OfflineErrorBean>>> submitMeasureCache(@Body List<BeginMeasureBean>
                                                                             expressBean);

    /**
     * 提交测量信息
     */
    @POST("http://203.0.113.10:50666/app/measure/measureCheck/insertMeasure")
    Observable<BaseBean<IdBean>> submitMeasureInfo(@Body BeginMeasureBean expressBean);

    /**
     * 是否打印过
     */
    @POST("http://203.0.113.10:50666/app/measure/measureCheck/updatePrint")
    Observable<BaseBean> hasPrint(@Body Map<String, String> expressBean);

    /**
     * 生成质量检查报告
     */
    @POST("app/qualityCheckReport/buildReport")
    Observable<BaseBean<CodeBean>> insertQualityCheckBill(@Body Map<String, Object> info);

    /**
     * 生成安全检查报告
     */
    @POST("app/securityCheckReport/buildReport")
    Observable<BaseBean<CodeBean>> insertSecurityCheckBill(@Body Map<String, Object> info);

    /**
     * 预警列表
     */
    @GET("app/alarmInfo/getList")
    Observable<BaseBean<RiskWarnListBean>> getAlarmInfo(@Query("projectId") String projectId,
                                                        @Query("pageNum") int pageNum,
                                                        @Query("pageSize") int pageSize);

    /**
     * 修改预警状态
     */
    @FormUrlEncoded
    @POST("app/alarmInfo/update")
    Observable<BaseBean> updateAlarmInfo(@Field("ids") int ids,
                                         @Field("userId") String userId,
                                         @Field("userName") String userName,
                                         @Field("flag") int flag);

    /**
     * 更换质量整改人
     */
    @POST("app/qualityArea/changeRectifyUser")
    Observable<BaseBean> changeQualityPerson(@Body Map<String, Object> info);

    /**
     * 更换安全整改人
     */
    @POST("app/securityArea/changeRectifyUser")
    Observable<BaseBean> changeSecurityPerson(@Body Map<String, Object> info);

    /**
     * 获取pdf列表
     */
    @GET("app/qualityCheckReport/getList")
    Observable<BaseBean<PdfListBean>> getQPdfList(@Query("projectId") String projectId,
                                                  @Query("userId") String userId,
                                                  @Query("pageIndex") int pageIndex,
                                                  @Query("pageSize") int pageSize);

    /**
     * 从基础信息去添加图片
     */
    @POST("app/qualityArea/addCheckFile")
    Observable<BaseBean> addQualityCheckFile(@Body Map<String, Object> map);

    /**
     * 添加回复单
     */
    @POST("app/qualityArea/qualityReplyReport/buildReport")
    Observable<BaseBean<SafeAreaAddPdfBean>> addQualityReplyList(@Body Map<String, Object> map);

    /**
     * 添加整改单
     */
    @POST("app/qualityArea/qualityRectify/buildRectifyReport")
    Observable<BaseBean<CreateCheckBean>> addQualityZgList(@Body Map<String, Object> map);

    /**
     * 添加检查单
     */
    @POST("app/qualityArea/qualityCheckReport/buildReport")
    Observable<BaseBean<CreateCheckBean>> addQualityCheckList(@Body Map<String, Object> map);

    /**
     * 列表查询
     */
    @GET("app/qualityArea/checkReport/getList")
    Observable<BaseBean<SafeAreaCheckListBean>> getQualityCheckList(@Query("projectId") String projectId,
                                                                    @Query("pageIndex") int pageIndex,
                                                                    @Query("pageSize") int pageSize,
                                                                    @Query("userId") String userId);

    /**
     * 检查单
     */
    @GET("app/qualityArea/qualityCheck/getCheckList")
    Observable<BaseBean<CreateCheckBean>> getQualityList(@Query("projectId") String projectId,
                                                         @Query("pageIndex") int pageIndex,
                                                         @Query("pageSize") int pageSize,
                                                         @Query("userId") String userId);

    /**
     * 整改单
     */
    @GET("app/qualityArea/rectifyReport/getListByStatus")
    Observable<BaseBean<SafeAreaCheckListBean>> getQualityListByStatus(@Query("projectId") String projectId,
                                                                       @Query("status") int status,
                                                                       @Query("pageIndex") int pageIndex,
                                                                       @Query("pageSize") int pageSize,
                                                                       @Query("userId") String userId);

    /**
     * 列表详情
     */
    @GET("app/qualityArea/qualityCheck/getcheckListByReportId")
    Observable<BaseBean<SafeAreaListDetailBean>> getQualityCheckListByBillId(@Query("reportId") int reportId,
                                                                             @Query("pageIndex") int pageIndex,
                                                                             @Query("pageSize") int pageSize,
                                                                             @Query("userId") String userId);

    /**
     * 整改单分类数量
     */
    @GET("app/qualityArea/rectifyReport/category")
    Observable<BaseBean<CategoryBean>> getQualitySCategoryPdfNum(@Query("projectId") String projectId,
                                                                 @Query("userId") String userId);

    /**
     * 基本信息界面图片
     */
    @GET("app/qualityArea/getCheckFile")
    Observable<BaseBean<ArrayList<com.velravex.smartsitegov.bean.ImageBean>>> getQualityPicture(@Query("reportId") int reportId);

    /**
     * 列表详情
     */
    @GET("app/qualityArea/qualityCheck/getDetail")
    Observable<BaseBean<SafeAreaDetailBean>> getQualitySafeAreaDetailById(@Query("id") int id);

    /**
     * 节点整改单
     */
    @GET("app/qualityArea/qualityRectify/getRectifyReportDetailList")
    Observable<BaseBean<SafeAreaListDetailBean>> getQualityRectifySafeAreaCheckList(@Query("reportId") int reportId,
                                                                                    @Query("type") int type,
                                                                                    @Query("pageIndex") int pageIndex,
                                                                                    @Query("pageSize") int pageSize,
                                                                                    @Query("userId") String userId);

    /**
     * 节点意见联系单
     */
    @GET("app/qualityArea/qualityReview/getList")
    Observable<BaseBean<ReviewRecordBean>> getQualityReviewRecordList(@Query("id") int id,
                                                                      @Query("userId") String userId);

    /**
     * 节点整改记录
     */
    @GET("app/qualityArea/qualityRectify/getRectifyList")
    Observable<BaseBean<RectifyRecordBean>> getQualityRectifyRecordList(@Query("checkId") int checkId,
                                                                        @Query("userId") String userId);

    /**
     * 整改提交
     */
    @POST("app/qualityArea/qualityRectify/insertQualityRectify")
    Observable<BaseBean> insertQualitySecurityCheck(@Body Map<String, Object> information);

    /**
     * 节点意见联系单
     */
    @POST("app/qualityArea/qualityReview/insertReview")
    Observable<BaseBean<List<AreaRectifyBean>>> insertQualityRectifyCheck(@Body Map<String, Object> information);

    /**
     * pdf列表
     */
    @GET("http://203.0.113.20:8081/app/pdf/getList")
    Observable<BaseBean<List<String>>> getPdfList(@Query("type") int type);

    /**
     * 地磅列表
     */
    @GET("http://203.0.113.20:8081//app/weighBridge/getList")
    @Headers({"Content-Type:application/x-www-form-urlencoded;charset=utf-8"})
    Observable<BaseBean<MaterialsListBean>> getMaterialsList(@Query("projectId") String projectId,
                                                            @Query("beginTime") String beginTime,
                                                            @Query("endTime") String endTime,
                                                            @Query("type") String type,
                                                            @Query("pageIndex") String pageIndex,
                                                            @Query("pageSize") String pageSize);

    /**
     * 地磅统计
     */
    @GET("http://203.0.113.20:8081//app/weighBridge/getTotal")
    Observable<BaseBean<List<MaterialsTotalBean>>> getMaterialsTotal(@Query("projectId") String projectId,
                                                                     @Query("beginTime") String beginTime,
                                                                     @Query("endTime") String endTime);

    /**
     * 更多-安全和质量的图片上传
     */
    @Multipart
    @POST("app/project/fileBatchUploadFtp?type=photo")
    Observable<BaseBean<String>> uploadManyImages(@Part List<MultipartBody.Part> list);

    /**
     * 更多-安全和质量的图片上传
     */
    @Multipart
    @POST("app/project/fileuploadFtp?type=photo")
    Observable<BaseBean<String>> uploadOneImage(@Part MultipartBody.Part file);

    /**
     * pdf上传
     */
    @Multipart
    @POST("app/project/fileuploadFtp?type=pdf")
    Observable<BaseBean<String>> uploadPdf(@Part MultipartBody.Part file);

    @Multipart
    @POST("app/project/fileuploadFtp?type=radio")
    Observable<BaseBean<String>> uploadRadio(@Part MultipartBody.Part file);

    /**
     * 检查单
     */
    @POST("app/qualityArea/qualityCheck/insertQualityCheck")
    Observable<BaseBean> insertQualityCheck(@Body Map<String, Object> information);

    /**
     * 政府级添加意见联系回复
     */
    @FormUrlEncoded
    @POST("app/quality/qualityReviewGov/insert")
    Observable<BaseBean> addZQReviewRecord(@Field("projectId") String projectId,
                                           @Field("qualityId") int qualityId,
                                           @Field("userId") String userId,
                                           @Field("status") int status,
                                           @Field("flag") int flag,
                                           @Field("content") String content,
                                           @Field("photos") String photos,
                                           @Field("rectifyId") int rectifyId,
                                           @Field("radioPath") String radioPath,
                                           @Field("radioTime") String radioTime);

    /**
     * 安全回复单
     */
    @POST("app/securityArea/securityReplyReport/buildReport")
    Observable<BaseBean<SafeAreaAddPdfBean>> addReplyList(@Body Map<String, Object> map);

    /**
     * 安全整改单
     */
    @POST("app/securityArea//securityRectify/buildRectifyReport")
    Observable<BaseBean<CreateCheckBean>> addZgList(@Body Map<String, Object> map);

    /**
     * 添加检查单
     */
    @POST("app/securityArea/securityCheckReport/buildReport")
    Observable<BaseBean<CreateCheckBean>> addCheckList(@Body Map<String, Object> informationList);

    /**
     * 列表查询
     */
    @GET("app/securityArea/checkReport/getList")
    Observable<BaseBean<SafeAreaCheckListBean>> getSafeAreaCheckList(@Query("projectId") String projectId,
                                                                     @Query("pageIndex") int pageIndex,
                                                                     @Query("pageSize") int pageSize,
                                                                     @Query("userId") String userId);

    /**
     * 列表查询
     */
    @GET("app/securityArea/rectifyReport/getListByStatus")
    Observable<BaseBean<SafeAreaCheckListBean>> getSafeAreaListByStatus(@Query("projectId") String projectId,
                                                                        @Query("status") int status,
                                                                        @Query("pageIndex") int pageIndex,
                                                                        @Query("pageSize") int pageSize,
                                                                        @Query("userId") String userId);

    /**
     * 安全检查提交
     */
    @POST("app/securityArea/securityCheck/insertSecurityCheck")
    Observable<BaseBean> insertSecurityCheck(@Body Map<String, Object> informationList);

    /**
     * 获取整改详情界面整改图片
     */
    @GET("app/securityArea/getCheckFile")
    Observable<BaseBean<ArrayList<com.velravex.smartsitegov.bean.ImageBean>>> getSecurityPicture(@Query("reportId") int reportId);

    /**
     * 从基础信息去添加图片
     */
    @POST("app/securityArea/addCheckFile")
    Observable<BaseBean> addSecurityCheckFile(@Body Map<String, Object> map);

    /**
     * 基本信息
     */
    @GET("app/securityArea/securityCheck/getDetail")
    Observable<BaseBean<SafeAreaDetailBean>> getSafeAreaDetailById(@Query("id") int id);

    /**
     * 节点意见联系单
     */
    @GET("app/securityArea/securityReview/getList")
    Observable<BaseBean<ReviewRecordBean>> getSafeReviewRecordList(@Query("id") int id,
                                                                   @Query("userId") String userId);

    /**
     * 节点整改记录
     */
    @GET("app/securityArea//securityRectify/getRectifyList")
    Observable<BaseBean<RectifyRecordBean>> getSafeRectifyRecordList(@Query("checkId") int checkId,
                                                                     @Query("userId") String userId);

    /**
     * 节点整改单
     */
    @GET("app/securityArea/securityRectify/getRectifyReportDetailList")
    Observable<BaseBean<SafeAreaListDetailBean>> getRectifySafeAreaCheckList(@Query("reportId") int reportId,
                                                                             @Query("type") int type,
                                                                             @Query("pageIndex") int pageIndex,
                                                                             @Query("pageSize") int pageSize,
                                                                             @Query("userId") String userId);

    /**
     * 安全意见联系单回复
     */
    @POST("app/securityArea/securityReview/insertReview")
    Observable<BaseBean<List<AreaRectifyBean>>> insertSafeRectifyCheck(@Body Map<String, Object> information);

    /**
     * 整改提交
     */
    @POST("app/securityArea//securityRectify/insertSecurityRectify")
    Observable<BaseBean> insertSafeSecurityCheck(@Body Map<String, Object> bodyParam);

    /**
     * 检查单
     */
    @GET("app/securityArea/securityCheck/getCheckList")
    Observable<BaseBean<CreateCheckBean>> getCheckList(@Query("projectId") String projectId,
                                                       @Query("pageIndex") int pageIndex,
                                                       @Query("pageSize") int pageSize,
                                                       @Query("userId") String userId);

    /**
     * 详情
     */
    @GET("app/securityArea/securityCheck/getcheckListByReportId")
    Observable<BaseBean<SafeAreaListDetailBean>> getCheckListByBillId(@Query("reportId") int reportId,
                                                                      @Query("pageIndex") int pageIndex,
                                                                      @Query("pageSize") int pageSize,
                                                                      @Query("userId") String userId);

    /**
     * 安全pdf列表
     */
    @GET("app/securityCheckReport/getList")
    Observable<BaseBean<PdfListBean>> getSPdfList(@Query("projectId") String projectId,
                                                  @Query("userId") String userId,
                                                  @Query("pageIndex") int pageIndex,
                                                  @Query("pageSize") int pageSize);

    /**
     * 设备
     */
    @GET("app/projectDeviceGov/getDeviceAmount")
    Observable<BaseBean<DeviceInfoBean>> getBigDevices(@Query("projectId") String projectId);

    /**
     * 人员
     */
    @GET("app/project/projectAttendanceDetail/getInfo")
    Observable<BaseBean<WorkerBean>> getWorker(@Query("projectId") String projectId);

    /**
     * 获取项目下班组信息
     */
    @GET("app/projectMasterTeam/teamList")
    Observable<BaseBean<TeamBean>> getTeamInfo(@Query("projectId") String projectId);

    /**
     * 项目详情
     */
    @GET("app/project/projectInfo")
    Observable<BaseBean<ProjectDetailBean>> getProjectDetail(@Query("projectId") String projectId);

    /**
     * 项目工种人数
     */
    @GET("http://203.0.113.10:50666/app/project/getProjectWorksInfo")
    Observable<BaseBean<WorkTypePersonNumberBean>> getProjectWorksInfo(@Query("xmid") String xmid);


    /**
     * 昨日电量统计
     */
    @GET("app/inspect/projectPlaceManage/getElectricInfo")
    Observable<BaseBean<ElectricUseBean>> getElectricUse(@Query("projectId") String projectId);

    /**
     * 获取昨日吨位
     */
    @GET("app/inspect/projectPlaceManage/getLoadometerInfo")
    Observable<BaseBean<PoundBean>> getLoadmeterInfo(@Query("projectId") String projectId);

    /**
     * 获取昨日用水量
     */
    @GET("app/inspect/projectPlaceManage/getWaterInfo")
    Observable<BaseBean<WaterUseBean>> getWaterUse(@Query("projectId") String projectId);

    /**
     * 升降机列表
     */
    @GET("app/liftInfo/getLiftInfo")
    Observable<BaseBean<LiftListBean>> getLiftMonitor(@Query("projectId") String projectId);


    /**
     * 塔吊列表
     */
    @GET("app/craneInfo/getCraneInfo")
    Observable<BaseBean<TowerListBean>> getTowerMonitor(@Query("projectId") String projectId);

    /**
     * 离线设备列表
     */
    @GET("app/projectEnvironmentMonitorDetail/getOfflines")
    Observable<BaseBean<List<DeviceDetailBean>>> getDeviceInfo(@Query("projectId") String projectId,
                                                               @Query("type") String type,
                                                               @Query("online") int online);


    /**
     * 扬尘监测设备详情
     */
    @GET("http://iot.example/ssdevice/project/projectEnvironmentMonitorDetail/getMonitorData")
    Observable<BaseBean<GreenMonitorInfoBean>> getGreenMonitorInfoByDeviceNo(@Query("uuid") String uuid, @Query("deviceNo") String path);

    /**
     * 升降机设备实时数据
     */
    @GET("http://iot.example/ssdevice/project/projectLiftDetail/getMonitorData")
    Observable<BaseBean<LiftInfoBean>> getLiftMonitorInfoByDeviceNo(@Query("uuid") String uuid, @Query("deviceNo") String path);

    /**
     * 塔吊设备详情
     */
    @GET("http://iot.example/ssdevice/project/realTimeMonitoringTower/getMonitorData")
    Observable<BaseBean<TowerInfoBean>> getTowerMonitorInfoByDeviceNo(@Query("uuid") String uuid, @Query("deviceNo") String path);

    /**
     * 扬尘设备
     */
    @GET("app/environmentInfo/getEnvironmentInfo")
    Observable<BaseBean<GreenMonitorListBean>> getGreenMonitor(@Query("projectId") String projectId);

    /**
     * 分析-设备统计
     */
    @GET("app/analysis/deviceCount/getDeviceCount")
    Observable<BaseBean<DataAnalysisBean>> getDeviceCount(@Query("projectId") String projectId);

    /**
     * 分析-安全问题-集团
     */
    @GET("app/analysis/securityCount/getSecurityCount")
    Observable<BaseBean<DataAnalysisBean>> getSecurityCount(@Query("projectId") String projectId);

    /**
     * 分析-质量问题-集团
     */
    @GET("app/analysis/qualityCount/getQualityCount")
    Observable<BaseBean<DataAnalysisBean>> getQualityCount(@Query("projectId") String projectId);

    /**
     * 分析-排行
     */
    @GET("app/analysis/compare/getCompanyBalance")
    Observable<BaseBean<List<StatisicsRankBean>>> getCompanyBalance(@Query("userId") String userId, @Query("keyword") String keyword, @Query("flag") int flag);

    /**
     * 分析-排行-组织
     */
    @GET("app/analysis/compare/getGroupBalance")
    Observable<BaseBean<List<StatisicsRankBean>>> getGroupBalance(@Query("keyword") String keyword);

    /**
     * 分析-排行-项目
     */
    @GET("app/analysis/compare/getProjectBalance")
    Observable<BaseBean<List<StatisicsRankBean>>> getProjectBalance(@Query("userId") String userId, @Query("keyword") String keyword, @Query("flag") int flag);

    /**
     * 获取安全整改单分类数量
     */
    @GET("app/securityArea/rectifyReport/category")
    Observable<BaseBean<CategoryBean>> getSCategoryPdfNum(@Query("projectId") String projectId,
                                                          @Query("userId") String userId);

    /**
     * 检查内容改为可选模式接口
     * 集团->做安全质量的检查内容
     */
    @GET("app/master/inspectModelTree")
    Observable<BaseBean<CheckContentListSzBean>> getCheckContentListSz(@Query("type") int type, @Query("depart") int depart);

    /**
     * 检查内容列表
     */
    @GET("app/master/inspectModel")
    Observable<BaseBean<CheckContentListBean>> getCheckContentList(@Query("type") int type, @Query("depart") int depart);

    /**
     * 安全问题检查
     */
    @POST("app/security/securityInspect/insert")
    Observable<BaseBean> addSCheckDetail(@Body BodyBean bodyBean);

    /**
     * 安全-保存新增检查
     */
    @FormUrlEncoded
    @POST("app/security/securityCheck/insert")
    Observable<BaseBean> addSManagementDetail(@Field("projectId") String projectId,
                                              @Field("position") String position,
                                              @Field("positionName") String positionName,
                                              @Field("area") String area,
                                              @Field("type") Integer type,
                                              @Field("level") int level,
                                              @Field("extent") int extent,
                                              @Field("deadline") String deadline,
                                              @Field("userRectify") String userRectify,
                                              @Field("checkTime") String checkTime,
                                              @Field("checkUser") String checkUser,
                                              @Field("userNotice") String userNotice,
                                              @Field("flagCheck") int flagCheck,
                                              @Field("requirement") String requirement,
                                              @Field("photos") String photos,
                                              @Field("createUser") String createUser,
                                              @Field("radioPath") String radioPath,
                                              @Field("radioTime") String radioTime,
                                              @Field("team") String team,
                                              @Field("source") int source);

    /**
     * 安全-编辑整改信息
     */
    @FormUrlEncoded
    @POST("app/security/securityRectify/insert")
    Observable<BaseBean> addSRectifyRecord(@Field("projectId") String projectId,
                                           @Field("userId") String userId,
                                           @Field("securityId") int securityId,
                                           @Field("status") int status,
                                           @Field("photos") String photos,
                                           @Field("radioPath") String radioPath,
                                           @Field("radioTime") String radioTime);

    /**
     * 安全-编辑复查信息
     */
    @FormUrlEncoded
    @POST("app/security/securityReview/insert")
    Observable<BaseBean> addSReviewRecord(@Field("projectId") String projectId,
                                          @Field("securityId") int securityId,
                                          @Field("userId") String userId,
                                          @Field("status") int status,
                                          @Field("flag") int flag,
                                          @Field("content") String content,
                                          @Field("photos") String photos,
                                          @Field("rectifyId") int rectifyId,
                                          @Field("radioPath") String radioPath,
                                          @Field("radioTime") String radioTime);

    /**
     * 安全各问题来源分类统计数量
     */
    @GET("app/security/securityCheck/category")
    Observable<BaseBean<CategoryBean>> getSCategoryNum(@Query("projectId") String projectId,
                                                       @Query("userId") String userId);

    /**
     * 安全问题分类
     */
    @GET("app/master/securityType/getList")
    Observable<BaseBean<ChangeContentListBean>> getSChangeContentList(@Query("id") Integer id);

    /**
     * 安全-检查基本信息查询列表
     */
    @GET("app/security/securityInspect/inspectList")
    Observable<BaseBean<CheckListBean>> getSManagementCheckList(@Query("projectId") String projectId,
                                                                @Query("orgId") String orgId,
                                                                @Query("pageIndex") int pageIndex,
                                                                @Query("pageSize") int pageSize,
                                                                @Query("userId") String userId);

    /**
     * 安全-详情查询
     */
    @GET("app/security/securityDetail/getInfo")
    Observable<BaseBean<ManagementDetailBean>> getSManagementDetailById(@Query("id") int id);

    /**
     * 安全问题列表
     */
    @GET("app/security/securityCheck/getList")
    Observable<BaseBean<ManagementListBean>> getSManagementList(@Query("projectId") String projectId,
                                                                @Query("type") int type,
                                                                @Query("pageIndex") int pageIndex,
                                                                @Query("pageSize") int pageSize,
                                                                @Query("userId") String userId);

    /**
     * 安全-整改记录查询
     */
    @GET("app/security/securityRectify/getList")
    Observable<BaseBean<RectifyRecordBean>> getSRectifyRecordList(@Query("projectId") String projectId,
                                                                  @Query("securityId") int securityId);

    /**
     * 安全-复查记录查询
     */
    @GET("app/security/securityReview/getList")
    Observable<BaseBean<ReviewRecordBean>> getSReviewRecordList(@Query("projectId") String projectId,
                                                                @Query("userId") String userId,
                                                                @Query("securityId") int securityId);

    /**
     * 查询当前的设备是否为新绑定的
     */
    @GET("http://203.0.113.10:50666/app/sbgl/getList")
    Observable<DeviceManagerBean> getDeviceInfo(@Query("rfid") String rfid);

    /**
     * 新增施工进度
     */
    @POST("app/constructProgressPhoto/insert")
    Observable<BaseBean> addProgressDetail(@Body AddProgressBean addProgressBean);

    /**
     * 施工进度详情
     */
    @GET("app/constructProgressPhoto/getConstructProgressById")
    Observable<BaseBean<ProgressDetailBean>> getProgressDetail(@Query("id") int id);

    /**
     * 施工进度列表
     */
    @GET("app/constructProgressPhoto/getConstructProgressList")
    Observable<BaseBean<ProgressListBean>> getProgressList(@Query("projectId") String projectId,
                                                           @Query("positionId") String positionId,
                                                           @Query("yearMonth") String yearMonth,
                                                           @Query("pageIndex") int pageIndex,
                                                           @Query("pageSize") int pageSize);

    /**
     * 通知列表
     */
    @GET("app/announcement/getInfo")
    Observable<BaseBean<NotificationListBean>> getNotificationList(@Query("pageIndex") int pageIndex,
                                                                   @Query("pageSize") int pageSize,
                                                                   @Query("userId") String userId);

    /**
     * 通知已读
     */
    @POST("app/announcement/updateAnnouncement")
    Observable<BaseBean> readNotification(@Body NoticeReadBean noticeReadBean);

    /**
     * 检查版本更新
     */
    @GET("app/sysVersion/getLastVersion?type=5")
    Observable<BaseBean<UpdateVersionBean>> getUpdateVersion();

    /**
     * 删除工作提醒
     */
    @GET("app/Plan/deleteWorkRemind")
    Observable<BaseBean> deleteRemind(@Query("ids") String ids);

    /**
     * 获取工作提醒
     */
    @GET("app/Plan/workRemind")
    Observable<BaseBean<RemindBean>> getWorkRemind(@Query("projectId") String projectId,
                                                   @Query("userId") String userId,
                                                   @Query("flag") int flag);

    /**
     * 工作提醒数量
     */
    @GET("app/Plan/getAmount")
    Observable<BaseBean<WorkRemindCountBean>> getWorkRemindAmount(@Query("projectId") String projectId,
                                                                  @Query("userId") String userId);


    /**
     * 集团质量问题列表
     */
    @GET("app/quality/qualityCheckSup/getList")
    Observable<BaseBean<ManagementListBean>> getJQManagementList(@Query("projectId") String projectId,
                                                                 @Query("type") int type,
                                                                 @Query("pageIndex") int pageIndex,
                                                                 @Query("pageSize") int pageSize,
                                                                 @Query("userId") String userId);


    /**
     * 工作提醒
     */
    @GET("project/backlog/getList")
    Observable<BaseBean<JobReminderBean>> getWorkReminder(@Query("projectId") String projectId,
                                                          @Query("userId") String userId,
                                                          @Query("pageIndex") int pageIndex,
                                                          @Query("pageSize") int pageSize);

    /**
     * 质量工作提醒
     */
    @GET("app/backlog/getQualityAreaList")
    Observable<BaseBean<JobReminderBean>> getQualityAreaWorkReminder(@Query("projectId") String projectId,
                                                                     @Query("userId") String userId,
                                                                     @Query("pageIndex") int pageIndex,
                                                                     @Query("pageSize") int pageSize);

    /**
     * 质量工作提醒
     */
    @GET("app/backlog/getQualityList")
    Observable<BaseBean<JobReminderBean>> getQualityWorkReminder(@Query("projectId") String projectId,
                                                                 @Query("userId") String userId,
                                                                 @Query("pageIndex") int pageIndex,
                                                                 @Query("pageSize") int pageSize);

    /**
     * RFID工作提醒
     */
    @GET("app/backlog/getDeviceList")
    Observable<BaseBean<JobReminderBean>> getRFIDWorkReminder(@Query("projectId") String projectId,
                                                              @Query("userId") String userId,
                                                              @Query("pageIndex") int pageIndex,
                                                              @Query("pageSize") int pageSize);

    /**
     * 安全工作提醒
     */
    @GET("app/backlog/getSecurityList")
    Observable<BaseBean<JobReminderBean>> getSafeWorkReminder(@Query("projectId") String projectId,
                                                              @Query("userId") String userId,
                                                              @Query("pageIndex") int pageIndex,
                                                              @Query("pageSize") int pageSize);

    /**
     * 安全工作提醒
     */
    @GET("app/backlog/getSecurityAreaList")
    Observable<BaseBean<JobReminderBean>> getSafeAreaWorkReminder(@Query("projectId") String projectId,
                                                                  @Query("userId") String userId,
                                                                  @Query("pageIndex") int pageIndex,
                                                                  @Query("pageSize") int pageSize);


    /**
     * A class nested in an interface is implicitly public and static, so these constants are read
     * as ServiceApi.WebSocketUrl fields without creating any instance. Each value ends in a slash
     * and is used exactly as written, every character of the literal included.
     */
    class WebSocketUrl {
        /**
         * 塔吊实时监测设备
         */
        public static final String TOWER_REAL_DATA = " /topic/current/crane/";
        /**
         * 升降机实时数据
         */
        public static final String LIFT_REAL_DATA = "\u00a0/topic/current/lift/";
        /**
         * 扬尘噪音实时数据
         */
        public static final String DUST_REAL_DATA = "/topic/current/monitor/";


    }

}
