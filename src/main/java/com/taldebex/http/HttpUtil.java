/*
 * Builds and sends the app's requests to its backend, with one static method per server action and
 * most actions getting their own endpoint, grouped by path: user, ryChat, property, propertyUser,
 * second, buyUser, hireUser, loanUser, homePage, odm and outPlan. Most methods join their
 * arguments into one key:value&key:value text, usually led by the token that User.getToken()
 * returns at call time. They pass that text through Encrypt.encrypt and store the result under the
 * single form field param. Most ryChat methods instead forward a param the caller has already
 * built, and useSucai and paifaDM send plain fields on the map from User.getTokenMap(). Each
 * method then gives the map and the caller's NetTask to a new DhNet, so results reach the caller
 * only through that task.
 */
package com.taldebex.http;

import com.taldebex.common.User;
import com.taldebex.utils.Encrypt;

import java.util.HashMap;
import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;

/**
 * Has no fields and keeps no state between calls, so the methods can run in any order. The one
 * shared input is the session token, which each method reads from User at the moment it runs; a
 * call made before login sends whatever token User holds then.
 */
public class HttpUtil {

    /**
     * Builds userName, password and registrationId with no token pair, encrypts the text and posts
     * it to the login endpoint on the user path. With userName u1, password p and registrationId
     * r, the text before encryption is userName:u1&password:p&registrationId:r. A null argument is
     * sent as the four letters null, because Java string concatenation renders null that way; the
     * same holds for every String argument in this class.
     */
    public static void login(final String userName, final String password, final String registrationId,
            final NetTask task) {
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("userName:" + userName + "&password:" + password + "&registrationId:"
                    + registrationId));
        } catch (Exception e) {
            // If encryption throws, only the stack trace is printed and the map stays empty. The
            // post below still goes out, with no param field, and the task gets the server's
            // answer to that. Every encrypting method below handles failure the same way.
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/user/login.do", params);
        dhNet.doPost(task);
    }

    /**
     * Forwards the caller's param exactly as given, with no token added and no Encrypt step, so
     * the caller must supply the text in the form the server expects. It is one of four calls that
     * do not use plain doPost; getDepartmentList and the two getNewHouseFilter methods are the
     * others.
     */
    public static void getGroupList(String param, NetTask task) {
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/ryChat/groupList.do", params);
        // Uses doPostInDialog, not the doPost used by most methods here; the choice of DhNet call
        // is fixed per method, so callers cannot change it.
        dhNet.doPostInDialog(task);
    }

    /**
     * Same pass-through shape as getGroupList: the caller's param goes unchanged to the
     * departmentList endpoint, and it is also sent with doPostInDialog.
     */
    public static void getDepartmentList(String param, NetTask task) {
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/ryChat/departmentList.do", params);
        dhNet.doPostInDialog(task);
    }

    /**
     * Passes the caller's param unchanged to findUser. Unlike getDepartmentList it uses plain
     * doPost, so choosing between these two also chooses the DhNet call style.
     */
    public static void getDepartmentList_person(String param, NetTask task) {
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/ryChat/findUser.do", params);
        dhNet.doPost(task);
    }

    /**
     * Sends the caller's param unchanged to getUserById; any token or encryption the server needs
     * must already be inside the string passed in.
     */
    public static void getUserById(String param, NetTask task) {
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/ryChat/getUserById.do", params);
        dhNet.doPost(task);
    }

    /**
     * Forwards param to getGroupById with doPost. Like the other ryChat pass-through calls, it
     * adds no token and does not encrypt.
     */
    public static void getGroupDetial(String param, NetTask task) {
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/ryChat/getGroupById.do", params);
        dhNet.doPost(task);
    }

    /**
     * Posts param to findGroupUser. The name pairs it with getGroupList, but both the endpoint and
     * the DhNet call style differ from that method.
     */
    public static void getGroupList_person(String param, NetTask task) {
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/ryChat/findGroupUser.do", params);
        dhNet.doPost(task);
    }

    /**
     * Posts param to findUserGroup. Its name is findGroupUser reversed (getGroupList_person uses
     * findGroupUser), and both take a bare string, so swapping the two calls would still compile
     * and run.
     */
    public static void getMember_to_group_chat(String param, NetTask task) {
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/ryChat/findUserGroup.do", params);
        dhNet.doPost(task);
    }

    /**
     * Posts the caller-built param to joinGroup unchanged.
     */
    public static void JoinGroup(String param, NetTask task) {
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/ryChat/joinGroup.do", params);
        dhNet.doPost(task);
    }

    /**
     * OutGroup and QuitGroup build identical requests and differ only in endpoint, outGroup
     * against quitGroup. Which method the caller picks is therefore the only thing that tells the
     * server which action is meant.
     */
    public static void OutGroup(String param, NetTask task) {
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/ryChat/outGroup.do", params);
        dhNet.doPost(task);
    }

    /**
     * Posts param to quitGroup; see OutGroup for how the two methods relate.
     */
    public static void QuitGroup(String param, NetTask task) {
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/ryChat/quitGroup.do", params);
        dhNet.doPost(task);
    }

    /**
     * Posts param to dismissGroup. As with the other group actions, this method adds no token, so
     * authorization depends on what the caller placed in param.
     */
    public static void DismissGroup(String param, NetTask task) {
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/ryChat/dismissGroup.do", params);
        dhNet.doPost(task);
    }

    /**
     * Posts the caller-built param to createGroup unchanged.
     */
    public static void CreateGroup(String param, NetTask task) {
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/ryChat/createGroup.do", params);
        dhNet.doPost(task);
    }

    /**
     * The one ryChat call that builds its own payload: it puts the current token first, adds
     * groupId, face, introduce and name, then encrypts. Callers therefore pass raw values, not a
     * prepared param. For groupId 12 and name Team the plain text contains &groupId:12 and
     * &name:Team. The endpoint is setGroupFace, yet introduce and name travel in the same request.
     */
    public static void ChangeGroupInformation(int groupId, String face, String introduce, String name,
            NetTask task) {
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&groupId:" + groupId + "&face:" + face
                    + "&introduce:" + introduce + "&name:" + name));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/ryChat/setGroupFace.do", params);
        dhNet.doPost(task);
    }

    /**
     * Posts a caller-built param to searchUsers, adding no token and no encryption.
     */
    public static void SearchUser(String param, NetTask task) {
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/ryChat/searchUsers.do", params);
        dhNet.doPost(task);
    }

    /**
     * 新房搜索条件
     */
    public static void NewHouseSearchTiaojian(NetTask task) {
        // Sends only the encrypted token to the queryallTerm endpoint on the property path. Many
        // condition and home-page methods below use the same token-only payload and differ only in
        // endpoint.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/property/queryallTerm.do", params);
        dhNet.doPost(task);
    }

    /**
     * 获取新房搜索列表
     */
    public static void getNewHouseFilter(String search, int priceId, int tageId, int businessId,
            int areaId, int page, NetTask task) {
        // Builds the pairs in this order: token, search, businessId, priceId, tageId, areaId,
        // page, and a fixed size of 10. With search park, all ids 0 and page 1, the text is
        // token:T&search:park&businessId:0&priceId:0&tageId:0&areaId:0&page:1&size:10, where T is
        // the token text.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param",
                    Encrypt.encrypt("token:" + User.getToken() + "&search:" + search
                    + "&businessId:"
                    + businessId + "&priceId:" + priceId + "&tageId:" + tageId + "&areaId:" + areaId
                    + "&page:" + page + "&size:10"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/property/findProperty.do", params);
        // Sent with doGetInDialog, making this one of only two GET requests in the class;
        // getNewHouseFilter_home shares both this endpoint and this call style.
        dhNet.doGetInDialog(task);
    }

    public static void getNewHouseFilter_home(int page, NetTask task) {
        // Uses the same findProperty endpoint as getNewHouseFilter but sends only token, page and
        // size 10. No filter keys reach the server at all here, which is not the same as sending
        // them as zero.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&page:" + page + "&size:10"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/property/findProperty.do", params);
        dhNet.doGetInDialog(task);
    }

    /**
     * 新房楼盘详细
     */
    public static void getNewHosueDetial(int id, NetTask task) {
        // The payload is only the id pair, with no token, unlike most property-path calls; for id
        // 37 the text before encryption is id:37.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("id:" + id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/property/detail.do", params);
        dhNet.doPost(task);
    }

    /**
     * 新房详情图库
     * 
     * @param id
     * @param task
     */
    public static void getNewHosueTuKu(int id, NetTask task) {
        // Sends the same token-less id payload as getNewHosueDetial, to findLayout instead of
        // detail.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("id:" + id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/property/findLayout.do", params);
        dhNet.doPost(task);
    }

    /**
     * 新房详情动态
     */
    public static void getNewHosueDongTai(int id, int page, NetTask task) {
        // Token-less paged request: id, page and a fixed size of 10 go to findDynamic, so page 3
        // for id 5 encrypts the text id:5&page:3&size:10.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param",
                    Encrypt.encrypt("id:" + id + "&page:" + page + "&size:10"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/property/findDynamic.do", params);
        dhNet.doPost(task);
    }

    /**
     * 添加自定义租房条件
     * 
     * @param task
     */
    public static void addCustomSearch(NetTask task) {
        // Sends only the token, to queryallTerm on the propertyUser path. NewHouseSearchTiaojian
        // sends the same payload to the queryallTerm endpoint on the property path, so the two
        // differ only in path.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/propertyUser/queryallTerm.do", params);
        dhNet.doPost(task);
    }

    /**
     * 添加保存新房自定义租房
     * 
     * @param task
     */
    public static void addCustom(String name, int sex, String phone, int level, int source,
            int minarea, int maxarea, int minprice, int maxprice, int minfloor, int maxfloor,
            String areas, int intent, int status, String remarks, int id, int payment, NetTask task) {
        // Serialises seventeen fields after the token in a fixed key order, ending with id and
        // payment. Range pairs such as minarea/maxarea, minprice/maxprice and minfloor/maxfloor
        // are sent exactly as given, with no ordering check here. The areas and remarks strings
        // are inserted as they arrive.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&name:" + name + "&sex:" + sex
                    + "&phone:" + phone + "&level:" + level + "&source:" + source + "&minarea:" + minarea
                    + "&maxarea:" + maxarea + "&minprice:" + minprice + "&maxprice:" + maxprice + "&minfloor:"
                    + minfloor + "&maxfloor:" + maxfloor + "&areas:" + areas + "&intent:" + intent + "&status:"
                    + status + "&remarks:" + remarks + "&id:" + id + "&payment:" + payment));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/propertyUser/addPropertyUser.do", params);
        dhNet.doPost(task);
    }

    /**
     * 查询新房报备条件
     * 
     * @param task
     */
    public static void searchCustomCondition(NetTask task) {
        // Token-only request to getQueryTerms, which is a different endpoint from the queryallTerm
        // that addCustomSearch calls on the same path.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/propertyUser/getQueryTerms.do", params);
        dhNet.doPost(task);
    }

    /**
     * 查询新房报备
     * 
     * @param searchTerms
     * @param task
     */
    public static void searchCustom(String searchTerms, int status, int page, NetTask task) {
        // The searchTerms argument travels under the key search. For search abc, status 1 and page
        // 2 the text is token:T&search:abc&status:1&page:2&size:10.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&search:" + searchTerms + "&status:"
                    + status + "&page:" + page + "&size:10"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/propertyUser/findPropertyUser.do", params);
        dhNet.doPost(task);
    }

    /**
     * 查询新房自定义租房详情
     * 
     * @param id
     * @param task
     */
    public static void searchCustomDetial(int id, NetTask task) {
        // Sends only the id pair, with no token, to the detail endpoint on the propertyUser path;
        // this is the same token-less shape that getNewHosueDetial uses on the property path.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("id:" + id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/propertyUser/detail.do", params);
        dhNet.doPost(task);
    }

    /**
     * 获取报备列表
     * 
     * @param id
     * @param page
     * @param task
     */
    public static void newHouseCustomBaobei(int id, int page, NetTask task) {
        // The id parameter is sent under the key propertyUserId, followed by page and a fixed size
        // of 10, to findReport.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param",
                    Encrypt.encrypt("token:" + User.getToken() + "&propertyUserId:" + id + "&page:"
                    + page + "&size:10"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/propertyUser/findReport.do", params);
        dhNet.doPost(task);
    }

    /**
     * 添加备注
     * 
     * @param id
     * @param title
     * @param content
     * @param task
     */
    public static void newHouseCustomAddBeizhu(int id, String title, String content, NetTask task) {
        // Adds a remark by concatenating token, id, title and content in that order and encrypting
        // them for addRemark. A null title or content reaches the server as the text null.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&id:" + id + "&title:" + title
                    + "&content:" + content));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/propertyUser/addRemark.do", params);
        dhNet.doPost(task);
    }

    /**
     * 查询备注列表
     */
    public static void searchBeiZhuList(int id, int page, NetTask task) {
        // Paged request with id, page and size 10 to findRemark. Unlike newHouseCustomAddBeizhu on
        // the same path, it sends no token.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("id:" + id + "&page:" + page + "&size:10"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/propertyUser/findRemark.do", params);
        dhNet.doPost(task);
    }

    /**
     * 请报备
     * 
     * @param propertyUserId
     * @param propertyId
     * @param time
     * @param task
     */
    public static void addBaoBei(int propertyUserId, int propertyId, String time, NetTask task) {
        // Sends propertyUserId, propertyId and time after the token to addReport. The time is
        // already-formatted text from the caller, so any date format is decided before this call.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param",
                    Encrypt.encrypt("token:" + User.getToken() + "&propertyUserId:" + propertyUserId
                    + "&propertyId:" + propertyId + "&time:" + time));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/propertyUser/addReport.do", params);
        dhNet.doPost(task);
    }

    /**
     * 添加报备备注 ---addReportRemark
     * 
     * @param reportId
     * @param content
     * @param task
     */
    public static void addReportRemark(int reportId, String content, NetTask task) {
        // Sends reportId and content after the token to addReportRemark.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&reportId:" + reportId + "&content:"
                    + content));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/propertyUser/addReportRemark.do", params);
        dhNet.doPost(task);
    }

    /**
     * 获取报备备注 findReportRemark
     * 
     * @param reportId
     * @param page
     * @param task
     */
    public static void findReportRemark(int reportId, int page, NetTask task) {
        // Paged read for one report: reportId, page and size 10 after the token, sent to
        // findReportRemark.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&reportId:" + reportId + "&page:"
                    + page + "&size:10"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/propertyUser/findReportRemark.do", params);
        dhNet.doPost(task);
    }

    /**
     * 获取报备详情 reportDetail
     * 
     * @param reportId
     * @param task
     */
    public static void findReportDetial(int reportId, NetTask task) {
        // Sends the token and reportId to reportDetail.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&reportId:" + reportId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/propertyUser/reportDetail.do", params);
        dhNet.doPost(task);
    }

    /**
     * 修改报备状态 updateReportStatus
     * 
     * @param reportId
     * @param task
     */
    public static void updateReportStatus(int reportId, int status, NetTask task) {
        // Sends reportId and the new status integer after the token to updateReportStatus. No
        // mapping or range check on status exists here, so the caller must pass a value the server
        // accepts.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&reportId:" + reportId + "&status:"
                    + status));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/propertyUser/updateReportStatus.do", params);
        dhNet.doPost(task);
    }

    /**
     * 删除自定义租房
     * 
     * @param id
     * @param task
     */
    public static void newHouseDeleteCustom(int id, NetTask task) {
        // Sends the token and id to delPropertyUser.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&id:" + id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/propertyUser/delPropertyUser.do", params);
        dhNet.doPost(task);
    }

    /**
     * 获取面积楼盘数量
     * 
     * @param task
     */
    public static void getHouseResouseAreaNum(int priceId, int tageId, NetTask task) {
        // Sends priceId and tageId after the token to getAreaAndPropertyNum. Unlike the two
        // property calls below, it carries no bounding coordinates.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param",
                    Encrypt.encrypt("token:" + User.getToken() + "&priceId:" + priceId + "&tageId:"
                    + tageId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/property/getAreaAndPropertyNum.do", params);
        dhNet.doPost(task);
    }

    /**
     * 获取行政区位置和数量
     * 
     * @param x2
     * @param y2
     * @param y1
     * @param x1
     * @param tageId
     * @param priceId
     * @param task
     */
    public static void getHouseResouseXingZhengNum(int priceId, int tageId, String x1, String x2, String y1, String y2,
            NetTask task) {
        // Adds the four coordinate strings after priceId and tageId, in the order x1, x2, y1, y2.
        // They are strings, so the caller fixes their exact text, for example the decimal places.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&priceId:" + priceId + "&tageId:"
                    + tageId + "&x1:" + x1 + "&x2:" + x2 + "&y1:" + y1 + "&y2:" + y2));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/property/getSqAndPropertyNum.do", params);
        dhNet.doPost(task);
    }

    /**
     * 房源清单 getPropertyInfo
     * 
     * @param priceId
     * @param tageId
     * @param task
     */
    public static void getHouseResouseDetial(int priceId, int tageId, String x1, String x2, String y1, String y2,
            NetTask task) {
        // Builds exactly the same payload as getHouseResouseXingZhengNum and differs only in
        // posting to getPropertyInfo, so a caller can pass both methods the same filter and bounds
        // values.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&priceId:" + priceId + "&tageId:"
                    + tageId + "&x1:" + x1 + "&x2:" + x2 + "&y1:" + y1 + "&y2:" + y2));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/property/getPropertyInfo.do", params);
        dhNet.doPost(task);
    }

    /**
     * 获取二手房面积位置和数量
     * 
     * @param priceId
     * @param task
     */
    public static void getErshouHouseResouseAreaNum(int priceId, int mianjiId, int shiId, String search, int status,
            NetTask task) {
        // Second-hand version of the area count: priceId, mianjiId, shiId, search and status after
        // the token, with no coordinates, sent to getAreaAndHouseNum on the second path.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&priceId:" + priceId + "&mianjiId:"
                    + mianjiId + "&shiId:" + shiId + "&search:" + search + "&status:" + status));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/second/getAreaAndHouseNum.do", params);
        dhNet.doPost(task);
    }

    /**
     * 获取二手房商圈位置和数量
     * 
     * @param priceId
     * @param task
     */
    public static void getErshouHouseShangquanNum(int priceId, int mianjiId, int shiId, String search, int status,
            String x1, String x2, String y1, String y2, NetTask task) {
        // Same filters as getErshouHouseResouseAreaNum plus the four bounds strings x1, x2, y1,
        // y2, sent to getShangquanAndHouseNum.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&priceId:" + priceId + "&mianjiId:"
                    + mianjiId + "&shiId:" + shiId + "&search:" + search + "&status:" + status + "&x1:" + x1 + "&x2:"
                    + x2 + "&y1:" + y1 + "&y2:" + y2));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/second/getShangquanAndHouseNum.do", params);
        dhNet.doPost(task);
    }

    /**
     * 获取二手房小区位置和数量
     * 
     * @param priceId
     * @param task
     */
    public static void getErshouHouseXiaoquNum(int priceId, int mianjiId, int shiId, String search, int status,
            String x1, String x2, String y1, String y2, NetTask task) {
        // Same payload as getErshouHouseShangquanNum, but sent to getPlotAndHouseNum. Java picks
        // this overload when the call passes the search string and the four bounds strings.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&priceId:" + priceId + "&mianjiId:"
                    + mianjiId + "&shiId:" + shiId + "&search:" + search + "&status:" + status + "&x1:" + x1 + "&x2:"
                    + x2 + "&y1:" + y1 + "&y2:" + y2));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/second/getPlotAndHouseNum.do", params);
        dhNet.doPost(task);
    }

    /**
     * 获取二手房小区清单
     * 
     * @param task
     */
    public static void getErshouHouseXiaoquNum(int plotId, int priceId, int mianjiId, int shiId, int status, int page,
            NetTask task) {
        // This overload of getErshouHouseXiaoquNum takes six ints and no search or bounds, puts
        // plotId first and posts to findHouseByPlot. Its page size is fixed at 5, the only size
        // other than 10 in the class, so page 1 for plot 8 ends the text with &page:1&size:5.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&plotId:" + plotId + "&priceId:"
                    + priceId + "&mianjiId:" + mianjiId + "&shiId:" + shiId + "&status:" + status + "&page:" + page
                    + "&size:5"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/second/findHouseByPlot.do", params);
        dhNet.doPost(task);
    }

    /**
     * 获取二手房筛选列表
     * 
     * @param task
     */
    public static void getErshoufangCondition(NetTask task) {
        // Token-only request to queryallTerm on the second path.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/second/queryallTerm.do", params);
        dhNet.doPost(task);
    }

    /**
     * 搜索小区
     * 
     * @param userText
     * @param task
     */
    public static void searchXiaoQu(String userText, NetTask task) {
        // The userText argument travels under the key search, after the token, to findplots.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&search:" + userText));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/second/findplots.do", params);
        dhNet.doPost(task);
    }

    /**
     * 搜索楼栋
     * 
     * @param search
     * @param task
     */
    public static void searchLouDong(String search, int plotId, NetTask task) {
        // Sends search and then plotId after the token to findBuildings. The three lookups below
        // narrow by id: this one takes a plotId, searchDanYuan a buildId, and searchFangHao both a
        // buildId and a unitId.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&search:" + search + "&plotId:"
                    + plotId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/second/findBuildings.do", params);
        dhNet.doPost(task);
    }

    /**
     * 搜索单元
     * 
     * @param buildId
     * @param task
     */
    public static void searchDanYuan(int buildId, NetTask task) {
        // Sends the token and buildId to findUnits.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&buildId:" + buildId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/second/findUnits.do", params);
        dhNet.doPost(task);
    }

    /**
     * 搜索房号
     * 
     * @param buildId
     * @param unitId
     * @param task
     */
    public static void searchFangHao(int buildId, int unitId, NetTask task) {
        // Sends buildId and unitId after the token to findRooms; both ids are required, as the
        // method has no overload without the unit.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&buildId:" + buildId + "&unitId:"
                    + unitId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/second/findRooms.do", params);
        dhNet.doPost(task);
    }

    /**
     * 提交二手房信息 saveSecondHouse
     * 
     * @param buildingName
     * @param propertyLimit
     * @param plotId
     * @param source
     * @param purpose
     * @param floor
     * @param totalFloor
     * @param tradingTights
     * @param orientation
     * @param maintainUid
     * @param unitId
     * @param buildArea
     * @param fitment
     * @param state
     * @param houseLimit
     * @param totalPrice
     * @param rentType
     * @param floorType
     * @param task
     */
    public static void tijiaoershoufang(int plotId, int buildingId, int unitId, int roomId, String buildingName,
            String unitName, String roomName, int floor, int totalFloor, int shi, int ting, int wei, double buildArea,
            double realArea, double totalPrice, int orientation, int fitment, String ratio, int propertyLimit,
            int buildYear, int houseLimit, int buildType, int tradingTights, int purpose, int source, String owner,
            String phone, int floorType, int maintainUid, int state, double rentPrice, int deposit, int rentType,
            String charms, String content, NetTask task) {
        // Serialises thirty-five values after the token, carrying both the ids plotId, buildingId,
        // unitId and roomId and the names buildingName, unitName and roomName. The parameter
        // tradingTights is sent under the key tradingRights. The doubles use Java's double text,
        // so an area of 89 goes out as 89.0. A totalPrice of ten million or more prints in
        // exponent form, so 12000000 becomes 1.2E7.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&plotId:" + plotId + "&buildingId:"
                    + buildingId + "&unitId:" + unitId + "&roomId:" + roomId + "&buildingName:" + buildingName
                    + "&unitName:" + unitName + "&roomName:" + roomName + "&floor:" + floor + "&totalFloor:"
                    + totalFloor + "&shi:" + shi + "&ting:" + ting + "&wei:" + wei + "&buildArea:" + buildArea
                    + "&realArea:" + realArea + "&totalPrice:" + totalPrice + "&orientation:" + orientation
                    + "&fitment:" + fitment + "&ratio:" + ratio + "&propertyLimit:" + propertyLimit + "&buildYear:"
                    + buildYear + "&houseLimit:" + houseLimit + "&buildType:" + buildType + "&tradingRights:"
                    + tradingTights + "&purpose:" + purpose + "&source:" + source + "&owner:" + owner + "&phone:"
                    + phone + "&floorType:" + floorType + "&maintainUid:" + maintainUid + "&state:" + state
                    + "&rentPrice:" + rentPrice + "&deposit:" + deposit + "&rentType:" + rentType + "&charms:"
                    + charms + "&content:" + content));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/second/saveSecondHouse.do", params);
        dhNet.doPost(task);
    }

    /**
     * 查询二手房new条件
     * 
     * @param task
     */
    public static void queryItems(NetTask task) {
        // Token-only request to queryItems on the second path. The buyUser and hireUser paths each
        // have their own queryItems, reached through getErshoufangCustomCondition and
        // getZufangCustomCondition.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/second/queryItems.do", params);
        dhNet.doPost(task);
    }

    /**
     * 获取二手房清单
     * 
     * @param page
     * @param task
     */
    public static void findSecondHouse(int page, int type, int districtId, int priceId, int mianjiId, int shiId,
            String search, int status, NetTask task) {
        // The literal "&size:10&type:" joins the fixed size and the type pair, so the text reads
        // token:T&page:P&size:10&type:Y. After that come districtId, priceId, mianjiId, shiId,
        // search and status, in that order.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param",
                    Encrypt.encrypt("token:" + User.getToken() + "&page:" + page + "&size:10&type:" + type
                    + "&districtId:" + districtId + "&priceId:" + priceId + "&mianjiId:" + mianjiId + "&shiId:"
                    + shiId + "&search:" + search + "&status:" + status));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/second/findSecondHouses.do", params);
        dhNet.doPost(task);
    }

    /**
     * 获取二手房详情
     * 
     * @param task
     */
    public static void getBasicDetial(int roomId, int plotId, NetTask task) {
        // Sends roomId and then plotId after the token to getBasicHouse.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&roomId:" + roomId + "&plotId:" + plotId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/second/getBasicHouse.do", params);
        dhNet.doPost(task);
    }

    /**
     * 查询二手房维护人详情 findUserByArea -- 面积
     * 
     * @param area
     * @param search
     * @param task
     */
    public static void getErshoufangWeihurenDetial(int area, String search, NetTask task) {
        // Java picks this overload from its int-and-String arguments and posts area and search to
        // findUserByArea. The one-int overload below posts to houseDetail instead, so the argument
        // list alone decides the endpoint.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&area:" + area + "&search:" + search));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/second/findUserByArea.do", params);
        dhNet.doPost(task);
    }

    /**
     * 查询二手房详情 houseDetail
     * 
     * @param houseId
     * @param task
     */
    public static void getErshoufangWeihurenDetial(int houseId, NetTask task) {
        // One-int overload: houseId goes to houseDetail on the second path, not to findUserByArea.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&houseId:" + houseId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/second/houseDetail.do", params);
        dhNet.doPost(task);
    }

    /**
     * findFollowList
     * 
     * @param houseId
     * @param page
     * @param task
     */
    public static void ershoufangGenjinList(int houseId, int page, NetTask task) {
        // Paged follow-up list for one house: houseId, page and size 10 after the token, sent to
        // findFollowList on the second path. The buyUser, hireUser and loanUser paths each have
        // their own findFollowList.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param",
                    Encrypt.encrypt("token:" + User.getToken() + "&houseId:" + houseId + "&page:" + page + "&size:10"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/second/findFollowList.do", params);
        dhNet.doPost(task);
    }

    /**
     * 跟进查询条件 getFollewItem
     * 
     * @param task
     */
    public static void ershoufangAddGenjinCondition(NetTask task) {
        // Token-only request to the endpoint named getFollewItem. The buyUser, hireUser and
        // loanUser methods use an endpoint named getFollowItem, so the names here do not all
        // match.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/second/getFollewItem.do", params);
        dhNet.doPost(task);
    }

    /**
     * 添加二手房跟进 addFollow
     * 
     * @param genjindenNeirong
     * @param houseId
     * @param type
     * @param task
     */
    public static void ershoufangAddGenjin(String genjindenNeirong, int houseId, int type, NetTask task) {
        // The genjindenNeirong text is sent under the key content, followed by houseId and type,
        // to addFollow.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&content:" + genjindenNeirong
                    + "&houseId:" + houseId + "&type:" + type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/second/addFollow.do", params);
        dhNet.doPost(task);
    }

    /**
     * 获取二手房楼盘详情 propertyInfo
     * 
     * @param houseId
     * @param task
     */
    public static void ershoufangLoupanDetial(int houseId, NetTask task) {
        // Sends the token and houseId to propertyInfo. The payload has the same shape as the
        // houseDetail overload of getErshoufangWeihurenDetial; only the endpoint differs.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&houseId:" + houseId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/second/propertyInfo.do", params);
        dhNet.doPost(task);
    }

    /**
     * 获取楼盘字典详情 bookDetail
     * 
     * @param id
     * @param task
     */
    public static void loupanzidianDetial(int id, NetTask task) {
        // Sends the token and id to bookDetail on the second path.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&id:" + id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/second/bookDetail.do", params);
        dhNet.doPost(task);
    }

    /**
     * 收藏 取消收藏 二手房
     * 
     * @param houseId
     * @param type
     * @param task
     */
    public static void ershoufangshoucang_cancel(int houseId, int type, NetTask task) {
        // Both actions named in this method go to the one collectHouse endpoint with houseId and
        // type. No other field changes between them, so type is the only value here that can tell
        // the two apart.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&houseId:" + houseId + "&type:" + type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/second/collectHouse.do", params);
        dhNet.doPost(task);
    }

    /**
     * 维护房源纠错
     * 
     * @param houseId
     * @param jiucuoNeirong
     * @param task
     */
    public static void ershoufangJiucuo(int houseId, String jiucuoNeirong, NetTask task) {
        // Sends houseId and the correction text, under the key content, to houseError.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&houseId:" + houseId + "&content:"
                    + jiucuoNeirong));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/second/houseError.do", params);
        dhNet.doPost(task);
    }

    /**
     * 独家房源报备 setExclusive
     */
    public static void dujiafangyuan(int houseId, int starttime, int endtime, String imgHouse, String imgIdCard,
            String imgEntrust, NetTask task) {
        // starttime and endtime are ints and print as plain digits. The three image arguments are
        // strings inserted as given, in the order imgHouse, imgIdCard, imgEntrust, and the request
        // goes to setExclusive.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&houseId:" + houseId + "&starttime:"
                    + starttime + "&endtime:" + endtime + "&imgHouse:" + imgHouse + "&imgIdCard:" + imgIdCard
                    + "&imgEntrust:" + imgEntrust));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/second/setExclusive.do", params);
        dhNet.doPost(task);
    }

    /**
     * 看房查询条件 getSurveyItem
     */
    public static void ershoufangKanfangCondition(NetTask task) {
        // Token-only request to getSurveyItem.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/second/getSurveyItem.do", params);
        dhNet.doPost(task);
    }

    /**
     * 自定义二手房新建客户查询条件 queryItems
     * 
     * @param task
     */
    public static void getErshoufangCustomCondition(NetTask task) {
        // Token-only request to queryItems on the buyUser path.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/buyUser/queryItems.do", params);
        dhNet.doPost(task);
    }

    /**
     * 自定义二手房新建客户保存 addBuyUser
     * 
     * @param name
     * @param phone
     * @param level
     * @param task
     */
    public static void addErshoufangCustomSave(String name, String phone, int source, int level, double minArea,
            double maxArea, int minFloor, int maxFloor, double minTotal, double maxTotal, int builtYear, int fitment,
            String purpose, int minShi, int maxShi, String areas, String remark, int status, int userId, int userType,
            NetTask task) {
        // Sends twenty fields after the token. The double ranges minArea/maxArea and
        // minTotal/maxTotal print in Java double form, so 90 becomes 90.0. userId and userType
        // come last; addErshoufangCustomEdit and both hireUser methods leave them out.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&name:" + name + "&phone:" + phone
                    + "&source:" + source + "&level:" + level + "&minArea:" + minArea + "&maxArea:" + maxArea
                    + "&minFloor:" + minFloor + "&maxFloor:" + maxFloor + "&minTotal:" + minTotal + "&maxTotal:"
                    + maxTotal + "&builtYear:" + builtYear + "&fitment:" + fitment + "&purpose:" + purpose
                    + "&minShi:" + minShi + "&maxShi:" + maxShi + "&areas:" + areas + "&remark:" + remark
                    + "&status:" + status + "&userId:" + userId + "&userType:" + userType));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/buyUser/addBuyUser.do", params);
        dhNet.doPost(task);
    }

    /**
     * 自定义二手房编辑客户 editBuyUser
     * 
     * @param id
     * @param name
     * @param phone
     * @param level
     * @param remark
     *            备注
     * @param task
     */
    public static void addErshoufangCustomEdit(int id, String name, String phone, int source, int level,
            double minArea, double maxArea, int minFloor, int maxFloor, double minTotal, double maxTotal,
            int builtYear, int fitment, String purpose, int minShi, int maxShi, String areas, String remark,
            int status, NetTask task) {
        // Uses the same field order as addErshoufangCustomSave without userId and userType, puts
        // id directly after the token, and posts to editBuyUser.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&id:" + id + "&name:" + name + "&phone:"
                    + phone + "&source:" + source + "&level:" + level + "&minArea:" + minArea + "&maxArea:" + maxArea
                    + "&minFloor:" + minFloor + "&maxFloor:" + maxFloor + "&minTotal:" + minTotal + "&maxTotal:"
                    + maxTotal + "&builtYear:" + builtYear + "&fitment:" + fitment + "&purpose:" + purpose
                    + "&minShi:" + minShi + "&maxShi:" + maxShi + "&areas:" + areas + "&remark:" + remark
                    + "&status:" + status));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/buyUser/editBuyUser.do", params);
        dhNet.doPost(task);
    }

    /**
     * 自定义租房客户新建保存 addHireUser
     * 
     * @param name
     * @param phone
     * @param level
     * @param task
     */
    public static void addZufangCustomSave(String name, String phone, int source, int level, double minArea,
            double maxArea, int minFloor, int maxFloor, double minTotal, double maxTotal, int builtYear, int fitment,
            String purpose, int minShi, int maxShi, String areas, String remark, int status, NetTask task) {
        // Rental save: the same eighteen fields in the same order as addErshoufangCustomSave,
        // without userId and userType, posted to addHireUser. Another method named
        // addZufangCustomSave, with a shorter parameter list, posts to addLoanUser, so the
        // argument list decides which kind of customer is created.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&name:" + name + "&phone:" + phone
                    + "&source:" + source + "&level:" + level + "&minArea:" + minArea + "&maxArea:" + maxArea
                    + "&minFloor:" + minFloor + "&maxFloor:" + maxFloor + "&minTotal:" + minTotal + "&maxTotal:"
                    + maxTotal + "&builtYear:" + builtYear + "&fitment:" + fitment + "&purpose:" + purpose
                    + "&minShi:" + minShi + "&maxShi:" + maxShi + "&areas:" + areas + "&remark:" + remark
                    + "&status:" + status));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/hireUser/addHireUser.do", params);
        dhNet.doPost(task);
    }

    /**
     * 自定义租房客户编辑保存 editHireUser
     * 
     * @param id
     * @param name
     * @param phone
     * @param level
     * @param remark
     *            备注
     * @param task
     */
    public static void zufangCustomEdit(int id, String name, String phone, int source, int level, double minArea,
            double maxArea, int minFloor, int maxFloor, double minTotal, double maxTotal, int builtYear, int fitment,
            String purpose, int minShi, int maxShi, String areas, String remark, int status, NetTask task) {
        // The hireUser version of addErshoufangCustomEdit: id after the token, then the same
        // eighteen fields, posted to editHireUser.
        Map<String, Object> params = new HashMap<String, Object>();

        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&id:" + id + "&name:" + name + "&phone:"
                    + phone + "&source:" + source + "&level:" + level + "&minArea:" + minArea + "&maxArea:" + maxArea
                    + "&minFloor:" + minFloor + "&maxFloor:" + maxFloor + "&minTotal:" + minTotal + "&maxTotal:"
                    + maxTotal + "&builtYear:" + builtYear + "&fitment:" + fitment + "&purpose:" + purpose
                    + "&minShi:" + minShi + "&maxShi:" + maxShi + "&areas:" + areas + "&remark:" + remark
                    + "&status:" + status));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/hireUser/editHireUser.do", params);
        dhNet.doPost(task);
    }

    /**
     * 获取二手房客户列表 findBuyUser
     * 
     * @param page
     * @param task
     */
    public static void getErshoufangCustomList(int page, NetTask task) {
        // Paged list of buyUser customers: page and size 10 after the token.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&page:" + page + "&size:10"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/buyUser/findBuyUser.do", params);
        dhNet.doPost(task);
    }

    /**
     * 获取二手房客户详情 buyUserDetail
     * 
     * @param user_id
     * @param task
     */
    public static void getErshoufangCustomListDetial(int user_id, NetTask task) {
        // user_id is sent under the key id to buyUserDetail.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&id:" + user_id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/buyUser/buyUserDetail.do", params);
        dhNet.doPost(task);
    }

    /**
     * 二手房配房参数 getMatchParam
     * 
     * @param task
     */
    public static void getErshoufangPeifangParam(NetTask task) {
        // Token-only request to getMatchParam on the buyUser path.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/buyUser/getMatchParam.do", params);
        dhNet.doPost(task);
    }

    /**
     * 二手房配房匹配房源查询 findMatchHouse
     * 
     * @param page
     * @param buyUserID
     * @param weidu
     *            追加在请求参数末尾的筛选条件
     * @param task
     */
    public static void getErshoufangPeifangList(int page, int buyUserID, String weidu, NetTask task) {
        // weidu is appended right after the buyUserId value with no separator added, so it must
        // start with & to form its own pairs. For buyUserID 7 and weidu &priceId:3 the text ends
        // &buyUserId:7&priceId:3. A weidu of priceId:3 without the leading & would give
        // buyUserId:7priceId:3.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param",
                    Encrypt.encrypt("token:" + User.getToken() + "&page:" + page + "&size:10&buyUserId:" + buyUserID
                    + weidu));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/buyUser/findMatchHouse.do", params);
        dhNet.doPost(task);
    }

    /**
     * 获取二手房客户最新跟进状态 getFollowItem
     * 
     * @param task
     */
    public static void getErshoufangGenjingstatus(NetTask task) {
        // Token-only request to getFollowItem on the buyUser path.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/buyUser/getFollowItem.do", params);
        dhNet.doPost(task);
    }

    /**
     * 添加二手房客户跟进 addUserFollow
     * 
     * @param user_id
     *            客户id
     * @param followId
     *            客户跟进id
     * @param genjinNeirong
     *            跟进内容
     * @param task
     */
    public static void addErshoufangGenjingstatus(int user_id, int followId, String genjinNeirong, NetTask task) {
        // user_id is sent as buyUserId and followId under the key type, followed by the content
        // text, to addUserFollow.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&buyUserId:" + user_id + "&type:"
                    + followId + "&content:" + genjinNeirong));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/buyUser/addUserFollow.do", params);
        dhNet.doPost(task);
    }

    /**
     * 客户跟进 findFollowList
     * 
     * @param user_id
     * @param page
     * @param task
     */
    public static void getErshoufangGenjinList(int user_id, int page, NetTask task) {
        // Puts page and size before buyUserId, the opposite of zufangGenjinList, which puts
        // hireUserId first.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&page:" + page + "&size:10&buyUserId:"
                    + user_id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/buyUser/findFollowList.do", params);
        dhNet.doPost(task);
    }

    /**
     * 添加二手房配房收藏 addMatchHouse
     * 
     * @param houseid
     * @param user_id
     * @param task
     */
    public static void getErshoufangPeifangShoucang(String houseid, int user_id, NetTask task) {
        // houseid is a String sent under the key houseIds. getErshoufangPeifangShoucangCancel
        // sends an int under the same key.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&houseIds:" + houseid + "&buyUserId:"
                    + user_id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/buyUser/addMatchHouse.do", params);
        dhNet.doPost(task);
    }

    /**
     * 删除二手房配房收藏 delMatchHouse
     * 
     * @param houseIds
     * @param buyUserId
     * @param task
     */
    public static void getErshoufangPeifangShoucangCancel(int houseIds, int buyUserId, NetTask task) {
        // Sends one int under houseIds, with buyUserId, to delMatchHouse.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&houseIds:" + houseIds + "&buyUserId:"
                    + buyUserId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/buyUser/delMatchHouse.do", params);
        dhNet.doPost(task);
    }

    /**
     * 查询二手房收藏房源 findMatchHouses
     * 
     * @param user_id
     * @param page
     * @param task
     */
    public static void getErshoufangPeifangList(int user_id, int page, NetTask task) {
        // This two-int overload reads saved matches from findMatchHouses and takes its arguments
        // as customer id then page. The three-argument overload takes page first and then customer
        // id. Both are ints, so swapping them compiles and quietly asks about another customer or
        // page; for example, (3, 1) means customer 3, page 1.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&buyUserId:" + user_id + "&page:" + page
                    + "&size:10"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/buyUser/findMatchHouses.do", params);
        dhNet.doPost(task);
    }

    /**
     * 二手房维护房源 setMaintainHouse
     * 
     * @param houseId
     * @param task
     */
    public static void ershoufangSWeihu(int houseId, NetTask task) {
        // Sends the token and houseId to setMaintainHouse.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&houseId:" + houseId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/second/setMaintainHouse.do", params);
        dhNet.doPost(task);
    }

    /**
     * 二手房看房提交 addSurveyHouse
     * 
     * @param content
     * @param houseId
     * @param photo
     * @param xiannian
     * @param tia
     * @param task
     */
    public static void kanfangSave(String content, int houseId, String photo, String xiannian, String tia,
            NetTask task) {
        // The three path arguments are renamed on the way out: photo becomes modelPath, xiannian
        // becomes indoorPath and tia becomes enviromentPath. They follow content and houseId, and
        // the request goes to addSurveyHouse.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param",
                    Encrypt.encrypt("token:" + User.getToken() + "&content:" + content + "&houseId:" + houseId
                    + "&modelPath:" + photo + "&indoorPath:" + xiannian + "&enviromentPath:" + tia));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/second/addSurveyHouse.do", params);
        dhNet.doPost(task);
    }

    /**
     * 获取二手房看房列表 getLiveDetail
     * 
     * @param houseId
     * @param task
     */
    public static void kanfangdetial(int houseId, NetTask task) {
        // Sends the token and houseId to getLiveDetail.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&houseId:" + houseId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/second/getLiveDetail.do", params);
        dhNet.doPost(task);
    }

    /**
     * 看房房源纠错 houseLiveError
     * 
     * @param liveId
     * @param jiucuoNeirong
     * @param task
     */
    public static void kanfangJiucuo(int liveId, String jiucuoNeirong, NetTask task) {
        // Keys on liveId, not houseId, with the correction text as content, and posts to
        // houseLiveError. ershoufangJiucuo, by contrast, sends houseId to houseError.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&liveId:" + liveId + "&content:"
                    + jiucuoNeirong));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/second/houseLiveError.do", params);
        dhNet.doPost(task);
    }

    /**
     * 获取租房客户列表 findHireUser
     * 
     * @param page
     * @param task
     */
    public static void getZufangCustomList(int page, NetTask task) {
        // Paged list of hireUser customers: page and size 10 after the token.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&page:" + page + "&size:10"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/hireUser/findHireUser.do", params);
        dhNet.doPost(task);
    }

    /**
     * 获取租房客户查询条件 queryItems
     * 
     * @param task
     */
    public static void getZufangCustomCondition(NetTask task) {
        // Token-only request to queryItems on the hireUser path.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/hireUser/queryItems.do", params);
        dhNet.doPost(task);
    }

    /**
     * 获取租房客户详情 hireUserDetail
     * 
     * @param user_id
     * @param task
     */
    public static void getZufangCustomListDetial(int user_id, NetTask task) {
        // user_id is sent under the key id to hireUserDetail.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&id:" + user_id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/hireUser/hireUserDetail.do", params);
        dhNet.doPost(task);
    }

    /**
     * 获取租房客户最新跟进状态 getFollowItem
     * 
     * @param task
     */
    public static void getZufangGenjingstatus(NetTask task) {
        // Token-only request to getFollowItem on the hireUser path.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/hireUser/getFollowItem.do", params);
        dhNet.doPost(task);
    }

    /**
     * 添加租房客户跟进 addUserFollow
     * 
     * @param hireUserId
     * @param followId
     * @param genjinNeirong
     * @param task
     */
    public static void addZufangGenjing(int hireUserId, int followId, String genjinNeirong, NetTask task) {
        // followId is sent under the key type, as in addErshoufangGenjingstatus, with hireUserId
        // in the place of buyUserId.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&hireUserId:" + hireUserId + "&type:"
                    + followId + "&content:" + genjinNeirong));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/hireUser/addUserFollow.do", params);
        dhNet.doPost(task);
    }

    /**
     * 客户跟进 findFollowList
     * 
     * @param hireUserId
     * @param page
     * @param task
     */
    public static void zufangGenjinList(int hireUserId, int page, NetTask task) {
        // Puts hireUserId before page and size 10 and posts to findFollowList on the hireUser
        // path.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&hireUserId:" + hireUserId + "&page:"
                    + page + "&size:10"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/hireUser/findFollowList.do", params);
        dhNet.doPost(task);
    }

    /**
     * 租房配房参数 getMatchParam
     * 
     * @param task
     */
    public static void getZufangPeifangParam(NetTask task) {
        // Token-only request to getMatchParam on the hireUser path.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/hireUser/getMatchParam.do", params);
        dhNet.doPost(task);
    }

    /**
     * 租房配房匹配房源查询 findMatchHouse
     * 
     * @param page
     * @param hireUserId
     * @param weidu
     *            追加在请求参数末尾的筛选条件
     * @param task
     */
    public static void getZufangPeifangList(int page, int hireUserId, String weidu, NetTask task) {
        // Follows the same rule as the buyUser version: weidu is appended right after the
        // hireUserId value, so it must start with & to form a new pair.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param",
                    Encrypt.encrypt("token:" + User.getToken() + "&page:" + page + "&size:10&hireUserId:" + hireUserId
                    + weidu));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/hireUser/findMatchHouse.do", params);
        dhNet.doPost(task);
    }

    /**
     * 添加租房配房收藏 addMatchHouse
     * 
     * @param houseid
     * @param user_id
     * @param task
     */
    public static void getZufangPeifangShoucang(String houseid, int user_id, NetTask task) {
        // The String houseid goes under houseIds with hireUserId, posted to addMatchHouse on the
        // hireUser path.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&houseIds:" + houseid
                    + "&hireUserId:" + user_id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/hireUser/addMatchHouse.do", params);
        dhNet.doPost(task);
    }

    /**
     * 删除租房配房收藏 delMatchHouse
     * 
     * @param houseIds
     * @param hireUserId
     * @param task
     */
    public static void getZufangPeifangShoucangCancel(int houseIds, int hireUserId, NetTask task) {
        // Sends one int under houseIds, with hireUserId, to delMatchHouse on the hireUser path.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&houseIds:" + houseIds
                    + "&hireUserId:" + hireUserId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/hireUser/delMatchHouse.do", params);
        dhNet.doPost(task);
    }

    /**
     * 查询租房收藏房源 findMatchHouses
     * 
     * @param user_id
     * @param page
     * @param task
     */
    public static void getZufangPeifangList(int user_id, int page, NetTask task) {
        // Two-int overload that takes customer id then page, the reverse of the three-argument
        // overload, and reads findMatchHouses on the hireUser path.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&hireUserId:" + user_id + "&page:"
                    + page + "&size:10"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/hireUser/findMatchHouses.do", params);
        dhNet.doPost(task);
    }

    /**
     * 金融客户条件
     * 
     * @param task
     */
    public static void getJinrongCustomCondition(NetTask task) {
        // Token-only request to queryItems on the loanUser path.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/loanUser/queryItems.do", params);
        dhNet.doPost(task);
    }

    /**
     * 新增金融客户
     * 
     * @param task
     */
    public static void addZufangCustomSave(String name, String phone, int source, int level, int sex, int age,
            int price, int job, int type, String address, String remark, int status, NetTask task) {
        // Shares its name with the hireUser save but posts to addLoanUser with a different field
        // set: sex, age, price, job, type and address take the place of the area, floor and room
        // ranges. Java picks it by its thirteen-parameter list, so adding or dropping arguments at
        // a call site can move the call to the other endpoint.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param",
                    Encrypt.encrypt("token:" + User.getToken() + "&name:" + name + "&phone:" + phone + "&source:"
                    + source + "&level:" + level + "&sex:" + sex + "&age:" + age + "&price:" + price + "&job:"
                    + job + "&type:" + type + "&address:" + address + "&remark:" + remark + "&status:" + status));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/loanUser/addLoanUser.do", params);
        dhNet.doPost(task);
    }

    /**
     * 金融客户编辑保存
     * 
     * @param task
     */
    public static void jinrongCustomEdit(int id, String name, String phone, int source, int level, int sex, int age,
            int price, int job, int type, String address, String remark, int status, NetTask task) {
        // Puts id after the token, followed by the same twelve fields as the loan save, and posts
        // to editLoanUser.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&id:" + id + "&name:" + name
                    + "&phone:" + phone + "&source:" + source + "&level:" + level + "&sex:" + sex + "&age:"
                    + age + "&price:" + price + "&job:" + job + "&type:" + type + "&address:" + address
                    + "&remark:" + remark + "&status:" + status));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/loanUser/editLoanUser.do", params);
        dhNet.doPost(task);
    }

    /**
     * 获取金融客户列表
     * 
     * @param page
     * @param task
     */
    public static void getJinrongCustomList(int page, NetTask task) {
        // Paged list of loanUser customers: page and size 10 after the token.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&page:" + page + "&size:10"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/loanUser/findLoanUser.do", params);
        dhNet.doPost(task);
    }

    /**
     * 获取金融客户详情
     * 
     * @param user_id
     * @param task
     */
    public static void getJinrongCustomListDetial(int user_id, NetTask task) {
        // user_id is sent under the key id to loanUserDetail.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&id:" + user_id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/loanUser/loanUserDetail.do", params);
        dhNet.doPost(task);
    }

    /**
     * 获取金融客户状态
     * 
     * @param task
     */
    public static void getJinrongGenjingstatus(NetTask task) {
        // Token-only request to getFollowItem on the loanUser path.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/loanUser/getFollowItem.do", params);
        dhNet.doPost(task);
    }

    /**
     * 添加金融客户跟进
     * 
     * @param loanUserId
     * @param type
     * @param content
     * @param task
     */
    public static void addJinrongGenjingstatus(int loanUserId, int type, String content, NetTask task) {
        // The caller passes type directly, sent with loanUserId and content. The buyUser and
        // hireUser versions fill the same type key from a parameter named followId.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&loanUserId:" + loanUserId
                    + "&type:" + type + "&content:" + content));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/loanUser/addUserFollow.do", params);
        dhNet.doPost(task);
    }

    /**
     * 查看金融客户跟进
     * 
     * @param user_id
     * @param page
     * @param task
     */
    public static void getJinrongGenjinList(int user_id, int page, NetTask task) {
        // Puts page and size before loanUserId, in the same order as the buyUser follow-up list.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&page:" + page + "&size:10"
                    + "&loanUserId:" + user_id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/loanUser/findFollowList.do", params);
        dhNet.doPost(task);
    }

    /**
     * getBookItems 楼盘字典条件
     * 
     * @param task
     */
    public static void getLPZDCondition(NetTask task) {
        // Token-only request to getBookItems.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/second/getBookItems.do", params);
        dhNet.doPost(task);
    }

    /**
     * findPropertyBook 楼盘字典列表
     * 
     * @param page
     * @param task
     */
    public static void getLPZDList(int page, int areaId, int businessId, int priceId, int yearId, int buildId,
            String search, NetTask task) {
        // Sends page, size 10, areaId, businessId, priceId, yearId, buildId and search, in that
        // order. The search text comes last, so a null search ends the text with &search:null.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&page:" + page + "&size:10" + "&areaId:"
                    + areaId + "&businessId:" + businessId + "&priceId:" + priceId + "&yearId:" + yearId + "&buildId:"
                    + buildId + "&search:" + search));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/second/findPropertyBook.do", params);
        dhNet.doPost(task);
    }

    /**
     * 首页轮播图
     * 
     * @param task
     */
    public static void getShouyeLunbotu(NetTask task) {
        // Token-only request to getAds on the homePage path.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/homePage/getAds.do", params);
        dhNet.doPost(task);
    }

    /**
     * 首页新房报备
     * 
     * @param task
     */
    public static void getShouyeNewhouseBaibei(NetTask task) {
        // Token-only request to reportCount on the homePage path.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/homePage/reportCount.do", params);
        dhNet.doPost(task);
    }

    /**
     * 首页优质二手房
     * 
     * @param task
     */
    public static void getShouyeYouzhiErshoufang(int page, int type, NetTask task) {
        // The type argument is sent under the key status, after page and size 10, to
        // findSecondHouse on the homePage path. That is a different endpoint from findSecondHouses
        // on the second path.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&page:" + page + "&size:10"
                    + "&status:" + type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/homePage/findSecondHouse.do", params);
        dhNet.doPost(task);
    }

    /**
     * 首页二手房
     * 
     * @param task
     */
    public static void getShouyeErshoufangDate(NetTask task) {
        // Token-only request to secondCount on the homePage path.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/homePage/secondCount.do", params);
        dhNet.doPost(task);
    }

    /**
     * 首页租房
     * 
     * @param task
     */
    public static void getShouyeZufangDate(NetTask task) {
        // Token-only request to rentCount on the homePage path.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/homePage/rentCount.do", params);
        dhNet.doPost(task);
    }

    /**
     * 首页今日客户
     * 
     * @param task
     */
    public static void getShouyeCustomDate(NetTask task) {
        // Token-only request to customerCount on the homePage path.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/homePage/customerCount.do", params);
        dhNet.doPost(task);
    }

    /**
     * 首页维护房源
     * 
     * @param task
     */
    public static void getShouyeWeihuDate(NetTask task) {
        // Token-only request to maintainCount on the homePage path.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/homePage/maintainCount.do", params);
        dhNet.doPost(task);
    }

    /**
     * 报备列表
     * 
     * @param status
     * @param search
     * @param page
     * @param task
     */
    public static void getShouyeBaobeiDate(int status, String search, int page, NetTask task) {
        // Sends status, search, page and size 10 to findReportList on the homePage path.
        // getZhuchangBaobeiList calls a findReportList on the propertyUser path and sends type
        // where this method sends status.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&status:" + status + "&search:"
                    + search + "&page:" + page + "&size:10"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/homePage/findReportList.do", params);
        dhNet.doPost(task);
    }

    /**
     * 首页新增二手房
     * 
     * @param status
     * @param task
     */
    public static void getShouyeXinzengErshoufang(int status, int page, NetTask task) {
        // Sends status, page and size 10 to findDaySecondHouse.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param",
                    Encrypt.encrypt("token:" + User.getToken() + "&status:" + status + "&page:" + page + "&size:10"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/homePage/findDaySecondHouse.do", params);
        dhNet.doPost(task);
    }

    /**
     * odm 获取类别表
     * 
     * @param task
     */
    public static void getleibie(NetTask task) {
        // Token-only request to findDmTypes on the odm path.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/odm/findDmTypes.do", params);
        dhNet.doPost(task);
    }

    /**
     * 获取素材列表
     * 
     * @param page
     * @param task
     */
    public static void getSuCai(int page, int type, int order, NetTask task) {
        // Sends page and size 10, then type and order, to findDmList.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&page:" + page + "&size:10" + "&type:"
                    + type + "&order:" + order));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/odm/findDmList.do", params);
        dhNet.doPost(task);
    }

    /**
     * 查看我的素材
     * 
     * @param page
     * @param task
     */
    public static void myDmDan(int page, NetTask task) {
        // Paged request for findMyDm: page and size 10 after the token.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&page:" + page + "&size:10"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/odm/findMyDm.do", params);
        dhNet.doPost(task);
    }

    /**
     * 使用素材
     * 
     * @param id
     * @param task
     */
    public static void useSucai(String id, NetTask task) {
        // Unlike the methods around it, this one sends plain form fields. It starts from the map
        // User.getTokenMap returns and puts id into it directly, with no Encrypt step and no param
        // key. id is a String here, where most other ids in the class are ints.
        Map<String, Object> params = User.getTokenMap();
        params.put("id", id);
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/odm/useDm.do", params);
        dhNet.doPost(task);
    }

    /**
     * @param id
     * @param task
     */
    public static void paifaDM(String id, NetTask task) {
        // Builds the same plain-field request as useSucai, with the id added to the map from
        // User.getTokenMap, and posts it to shareMyDm.
        Map<String, Object> params = User.getTokenMap();

        params.put("id", id);
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/odm/shareMyDm.do", params);
        dhNet.doPost(task);

    }

    /**
     * 排发素材数量 countNum
     * 
     * @param task
     */
    public static void paidanNum(NetTask task) {
        // Token-only request to countNum on the odm path.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/odm/countNum.do", params);
        dhNet.doPost(task);

    }

    /**
     * 获取排行榜 findRank
     * 
     * @param task
     */
    public static void phb(int type, int state, NetTask task) {
        // Sends type and state after the token to findRank.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&type:" + type + "&state:" + state));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/odm/findRank.do", params);
        dhNet.doPost(task);

    }

    /**
     * 数据统计 dataCount
     * 
     * @param task
     */
    public static void shujutongji(int type, NetTask task) {
        // Sends type after the token to dataCount.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&type:" + type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/odm/dataCount.do", params);
        dhNet.doPost(task);

    }

    /**
     * 添加外出计划addOutPlan
     */
    public static void waichujihua(int type, int id, int guiderId, String title, NetTask task) {
        // The id argument is sent as houseId and guiderId as userId, along with type and title, to
        // addOutPlan.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&type:" + type + "&houseId:" + id
                    + "&userId:" + guiderId + "&title:" + title));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/outPlan/addOutPlan.do", params);
        dhNet.doPost(task);
    }

    /**
     * findEventList
     * 
     * @param task
     */
    public static void getjihualist(NetTask task) {
        // Token-only request to findEventList on the outPlan path.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/outPlan/findEventList.do", params);
        dhNet.doPost(task);
    }

    /**
     * @param id
     * @param x
     * @param y
     * @param position
     * @param content
     * @param plotImg
     * @param roomImg
     * @param task
     */
    public static void editjihua(int id, double x, double y, String position, String content,
            String plotImg, String roomImg, String modelImg, String positionTime, NetTask task) {
        // x and y are doubles in Java's double text, so 106.5 stays 106.5 and a whole 29 becomes
        // 29.0. positionTime is a string formatted by the caller. plotImg, roomImg and modelImg
        // follow content in that order, and the request goes to editOutPlan.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&id:" + id + "&x:" + x + "&y:" + y
                    + "&position:" + position + "&content:" + content + "&plotImg:" + plotImg + "&roomImg:"
                    + roomImg + "&modelImg:" + modelImg + "&positionTime:" + positionTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/outPlan/editOutPlan.do", params);
        dhNet.doPost(task);
    }

    /**
     * @param id
     * @param task
     */
    public static void waichujihuadetial(int id, NetTask task) {
        // Sends the token and id to eventDetail on the outPlan path.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&id:" + id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/outPlan/eventDetail.do", params);
        dhNet.doPost(task);
    }

    /**
     * 获取用户信息 getUserInfo
     * 
     * @param task
     */
    public static void getUserInfo(NetTask task) {
        // Token-only request to getUserInfo on the user path.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/user/getUserInfo.do", params);
        dhNet.doPost(task);
    }

    /**
     * findNotice
     * 
     * @param page
     * @param task
     */
    public static void getGonggaoList(int page, NetTask task) {
        // Paged request for findNotice: page and size 10 after the token.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&page:" + page + "&size:10"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/user/findNotice.do", params);
        dhNet.doPost(task);
    }

    /**
     * 意见反馈 feedback
     * 
     * @param jianyi
     * @param task
     */
    public static void yijianfankui(String jianyi, NetTask task) {
        // The jianyi text is sent under the key content to feedback.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&content:" + jianyi));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/user/feedback.do", params);
        dhNet.doPost(task);
    }

    /**
     * 退出登录 logout
     * 
     * @param task
     */
    public static void logout(NetTask task) {
        // Sends the current token to the logout endpoint. Nothing in this method clears the token
        // User holds, so any local sign-out is left to the caller or its task.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/user/logout.do", params);
        dhNet.doPost(task);
    }

    /**
     * 修改密码获取验证码 getSmsCode
     * 
     * @param loginphone
     * @param task
     */
    public static void getSmsCode(String loginphone, NetTask task) {
        // loginphone is sent under the key phone, after the token, to getSmsCode.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&phone:" + loginphone));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/user/getSmsCode.do", params);
        dhNet.doPost(task);
    }

    /**
     * 修改密码 getPwd
     * 
     * @param phoneNumber
     * @param newpwd1
     * @param code
     * @param task
     */
    public static void getPwd(String phoneNumber, String newpwd1, String code, NetTask task) {
        // phoneNumber is sent as userName, newpwd1 as pwd and code as code, after the token, to
        // getPwd.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&userName:" + phoneNumber + "&pwd:"
                    + newpwd1 + "&code:" + code));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/user/getPwd.do", params);
        dhNet.doPost(task);
    }

    /**
     * 修改用户密码 updatePwd
     * 
     * @param oldpwd
     * @param newpwd
     * @param task
     */
    public static void changePwd(String oldpwd, String newpwd, NetTask task) {
        // Sends oldpwd and newpwd after the token under the keys oldPwd and newPwd to updatePwd.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&oldPwd:" + oldpwd + "&newPwd:"
                    + newpwd));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/user/updatePwd.do", params);
        dhNet.doPost(task);
    }

    /**
     * 获取主场报备列表 findReportList
     * 
     * @param type
     * @param page
     * @param search
     * @param task
     */
    public static void getZhuchangBaobeiList(int type, int page, String search, NetTask task) {
        // Sends type, page, size 10 and search after the token to findReportList on the
        // propertyUser path.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&type:" + type + "&page:" + page
                    + "&size:10" + "&search:" + search));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/propertyUser/findReportList.do", params);
        dhNet.doPost(task);
    }

    /**
     * @param id
     * @param task
     */
    public static void zhuchangBaobei(int id, NetTask task) {
        // The id argument is sent as reportId to doReport.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&reportId:" + id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/propertyUser/doReport.do", params);
        dhNet.doPost(task);
    }

    /**
     * 置顶电话 saveEyeLog
     * 
     * @param task
     */
    public static void savePhone(int houseId, NetTask task) {
        // Sends the token and houseId to saveEyeLog on the second path.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&houseId:" + houseId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/second/saveEyeLog.do", params);
        dhNet.doPost(task);
    }

    /**
     * 主场重新报备 reReport
     * 
     * @param id
     * @param chongxinbaobeiTime
     * @param task
     */
    public static void zhuchangChongxinBaobei(int id, String chongxinbaobeiTime, NetTask task) {
        // id is sent as reportId and chongxinbaobeiTime under the key time, the same key addBaoBei
        // uses, to reReport.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&reportId:" + id + "&time:"
                    + chongxinbaobeiTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/propertyUser/reReport.do", params);
        dhNet.doPost(task);
    }

    /**
     * 签约
     * 
     * @param id
     * @param type
     *            签约类型
     * @param task
     */
    public static void qianyue(int id, int type, NetTask task) {
        // id is sent as reportId along with the type integer to doSign.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&reportId:" + id + "&type:" + type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/propertyUser/doSign.do", params);
        dhNet.doPost(task);
    }

    /**
     * 查询批量报备 findPropertyReport
     * 
     * @param page
     * @param searchString
     * @param task
     */
    public static void getZhuchangPiliangBaobeiList(int page, String searchString, NetTask task) {
        // Sends page, size 10 and search after the token to findPropertyReport.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param",
                    Encrypt.encrypt("token:" + User.getToken() + "&page:" + page + "&size:10" + "&search:"
                    + searchString));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/propertyUser/findPropertyReport.do", params);
        dhNet.doPost(task);
    }

    /**
     * 批量报备 batchReport
     * 
     * @param ids
     * @param g_id
     * @param task
     */
    public static void getZhuchangPiliangBaobei(String ids, int g_id, NetTask task) {
        // ids is a String sent under reportIds and g_id an int sent as propertyId, posted to
        // batchReport.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&reportIds:" + ids + "&propertyId:"
                    + g_id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/propertyUser/batchReport.do", params);
        dhNet.doPost(task);
    }

    /**
     * 系统消息列表 findPushMsg
     * 
     * @param page
     * @param task
     */
    public static void getSystemmessageList(int page, NetTask task) {
        // Paged request for findPushMsg: page and size 10 after the token.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&page:" + page + "&size:10"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/user/findPushMsg.do", params);
        dhNet.doPost(task);
    }

    /**
     * 设置系统消息已读 setRead
     * 
     * @param id
     * @param task
     */
    public static void setSystemmessageRead(int id, NetTask task) {
        // The id argument is sent under the key pushId to setRead.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("param", Encrypt.encrypt("token:" + User.getToken() + "&pushId:" + id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DhNet dhNet = new DhNet("http://server.example/CqServers1_1/user/setRead.do", params);
        dhNet.doPost(task);
    }

}
