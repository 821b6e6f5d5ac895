/*
 * Holds one worker's clock-in and roll-call detail for a job: identity and phone, job, latest
 * distance and exception text. A datelist has one DateList per work date. Each DateList has
 * day-level exception flags, workload and its unit, a clock-in count and a RollCall list, and each
 * RollCall holds one punch's operation, time, distance, image, address and exception marker. Every
 * value is a string or a list, and none of these types is Serializable or Parcelable.
 */
package com.dalvilor.tanlubss.bean;

import java.util.List;

public class CTRUserDetail {
    private String userid;
    private String username; //用户名
    private String userheadimg; //用户头像地址
    private String userphone; // 用户电话
    private String jobid;
    private String jobname; // 工作名称
    /**
     * Shown text and numeric value of the same distance are kept as two strings, set
     * independently, with nothing here keeping them in agreement.
     */
    private String recentdistance; //最近距离
    private String recentdistancemeter; //最近距离数值
    /**
     * Free text with no structure checked here.
     */
    private String exceptioninfo;
    /**
     * One entry per work date; null until set, and the getter returns this same list.
     */
    private List<DateList> datelist;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserheadimg() {
        return userheadimg;
    }

    public void setUserheadimg(String userheadimg) {
        this.userheadimg = userheadimg;
    }

    public String getUserphone() {
        return userphone;
    }

    public void setUserphone(String userphone) {
        this.userphone = userphone;
    }

    public String getJobid() {
        return jobid;
    }

    public void setJobid(String jobid) {
        this.jobid = jobid;
    }

    public String getJobname() {
        return jobname;
    }

    public void setJobname(String jobname) {
        this.jobname = jobname;
    }

    public String getRecentdistance() {
        return recentdistance;
    }

    public void setRecentdistance(String recentdistance) {
        this.recentdistance = recentdistance;
    }

    public String getRecentdistancemeter() {
        return recentdistancemeter;
    }

    public void setRecentdistancemeter(String recentdistancemeter) {
        this.recentdistancemeter = recentdistancemeter;
    }

    public String getExceptioninfo() {
        return exceptioninfo;
    }

    public void setExceptioninfo(String exceptioninfo) {
        this.exceptioninfo = exceptioninfo;
    }

    public List<DateList> getDatelist() {
        return datelist;
    }

    public void setDatelist(List<DateList> datelist) {
        this.datelist = datelist;
    }

    /**
     * Non-static inner class, so each instance needs an enclosing CTRUserDetail, as in detail.new
     * DateList().
     */
    public class DateList {
        private String resumedateid;
        private String workdate; //日期
        private String clockinexception; //签到异常
        private String rollcallexception; //点名异常
        private String workload; //工作量
        private String workloadunit; //工作量单位
        /**
         * A count held as a string and not derived from the size of rollcall, so the two can
         * differ.
         */
        private String clockintotal; //签到打卡次数
        /**
         * A string rather than a boolean, so callers decide whether to show workload by comparing
         * its text.
         */
        private String workloadisshow; //是否显示工作量
        private List<RollCall> rollcall; //每次点名打卡为一组

        public String getResumedateid() {
            return resumedateid;
        }

        public void setResumedateid(String resumedateid) {
            this.resumedateid = resumedateid;
        }

        public String getWorkdate() {
            return workdate;
        }

        public void setWorkdate(String workdate) {
            this.workdate = workdate;
        }

        public String getClockinexception() {
            return clockinexception;
        }

        public void setClockinexception(String clockinexception) {
            this.clockinexception = clockinexception;
        }

        public String getRollcallexception() {
            return rollcallexception;
        }

        public void setRollcallexception(String rollcallexception) {
            this.rollcallexception = rollcallexception;
        }

        public String getWorkloadisshow() {
            return workloadisshow;
        }

        public void setWorkloadisshow(String workloadisshow) {
            this.workloadisshow = workloadisshow;
        }

        public String getWorkload() {
            return workload;
        }

        public void setWorkload(String workload) {
            this.workload = workload;
        }

        public String getWorkloadunit() {
            return workloadunit;
        }

        public void setWorkloadunit(String workloadunit) {
            this.workloadunit = workloadunit;
        }

        public String getClockintotal() {
            return clockintotal;
        }

        public void setClockintotal(String clockintotal) {
            this.clockintotal = clockintotal;
        }

        public List<RollCall> getRollcall() {
            return rollcall;
        }

        public void setRollcall(List<RollCall> rollcall) {
            this.rollcall = rollcall;
        }

        /**
         * Inner class of DateList, so creating one needs a DateList instance.
         */
        public class RollCall {
            private String opt; //操作
            private String optdesc; //操作说明
            private String time; //时间
            /**
             * The same text-and-number split as recentdistance and recentdistancemeter, here for a
             * single punch.
             */
            private String distance;
            private String distancemeter;
            private String imgurl; //图片
            private String address; //地址
            /**
             * A string rather than a boolean; the day-level clockinexception and rollcallexception
             * in DateList are set separately and are not computed from these per-punch values.
             */
            private String isexception;

            public String getOpt() {
                return opt;
            }

            public void setOpt(String opt) {
                this.opt = opt;
            }

            public String getOptdesc() {
                return optdesc;
            }

            public void setOptdesc(String optdesc) {
                this.optdesc = optdesc;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public String getDistancemeter() {
                return distancemeter;
            }

            public void setDistancemeter(String distancemeter) {
                this.distancemeter = distancemeter;
            }

            public String getImgurl() {
                return imgurl;
            }

            public void setImgurl(String imgurl) {
                this.imgurl = imgurl;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getIsexception() {
                return isexception;
            }

            public void setIsexception(String isexception) {
                this.isexception = isexception;
            }
        }
    }
}
