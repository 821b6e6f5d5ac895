/*
 * Public-field holder for one staff member on a job: resume and user identity, contact details,
 * review status with its description, and a list of ResumeDate entries whose per-date flags for
 * continuing, leave, sign and arrival are all kept as strings.
 */
package com.dalvilor.tanlubss.bean;

import java.util.List;

/**
 * 工作人员
 */
public class WorkPeople {

    public String curresumedateid;// 当前操作日期描述id
    public String applydate;// 应用日期
    public String applydaynum;// 应用日期号(几号)
    public String refusetime;// 拒绝时间
    public String userjobnum;
    public String verifystatus;//审核状态
    public String verifystatusdesc;

    public String remindjobtext;
    public String resumeid;//用户简历id
    public String userid;//用户id
    public String username;//用户姓名
    public String usersex;//用户性别
    public String userheadimg;//用户头像
    public String userphone;//用户电话
    public String jobid;
    public String jobname;

    public List<ResumeDate> resumedatelist;

    /**
     * Non-static inner class, so each entry needs a WorkPeople instance.
     */
    public class ResumeDate {
        public String resumedateid;//操作日期id
        public String date;// 日期
        public String cancontinuesign;// 是否可以续岗
        public String canbreaksign;// 是否可以请假
        public String signstatus;
        public String arrivalstatus;// 到岗状态
    }

}
