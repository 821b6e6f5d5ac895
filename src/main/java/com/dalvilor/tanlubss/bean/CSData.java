/*
 * Holds a pay-sheet data set in four nesting levels. CSData holds date bounds, a job, a user
 * total, a CSJobs list and a CSUsers list. Each CSUsers holds one worker's pay figures and a
 * ResumeDates list, one entry per work day. Each ResumeDates holds that day's pay and workload and
 * a RollCalls list of roll-call records. Every level implements Serializable, and the check flags
 * on users and days carry selection state beside the data.
 */
package com.dalvilor.tanlubss.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization requires every object reached from here to be Serializable, which is why each
 * nested type also implements it.
 */
public class CSData implements Serializable {
    /**
     * These date bounds belong to the whole set; each CSJobs holds its own mindate and maxdate,
     * separate from these.
     */
    private String mindate;
    private String maxdate;
    private String jobid;
    private String jobname;
    /**
     * A count stored as a string and set on its own, not derived from userdtos, so the two agree
     * only if whoever fills them keeps them in step.
     */
    private String usertotal;
    private List<CSJobs> joblist;
    private List<CSUsers> userdtos;


    public String getMindate() {
        return mindate;
    }

    public void setMindate(String mindate) {
        this.mindate = mindate;
    }

    public String getMaxdate() {
        return maxdate;
    }

    public void setMaxdate(String maxdate) {
        this.maxdate = maxdate;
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

    public String getUsertotal() {
        return usertotal;
    }

    public void setUsertotal(String usertotal) {
        this.usertotal = usertotal;
    }

    /**
     * Returns the stored list itself, not a copy, and null until it has been set.
     */
    public List<CSJobs> getJoblist() {
        return joblist;
    }

    public void setJoblist(List<CSJobs> joblist) {
        this.joblist = joblist;
    }

    public List<CSUsers> getUserdtos() {
        return userdtos;
    }

    public void setUserdtos(List<CSUsers> userdtos) {
        this.userdtos = userdtos;
    }

    /**
     * Non-static inner class, so creating one needs an enclosing CSData, as in data.new CSJobs(),
     * and serializing one also writes that enclosing CSData through its hidden outer reference.
     */
    public class CSJobs implements Serializable{
        private String mindate;
        private String maxdate;
        private String jobid;
        private String jobname;

        public String getMindate() {
            return mindate;
        }

        public void setMindate(String mindate) {
            this.mindate = mindate;
        }

        public String getJobname() {
            return jobname;
        }

        public void setJobname(String jobname) {
            this.jobname = jobname;
        }

        public String getMaxdate() {
            return maxdate;
        }

        public void setMaxdate(String maxdate) {
            this.maxdate = maxdate;
        }

        public String getJobid() {
            return jobid;
        }

        public void setJobid(String jobid) {
            this.jobid = jobid;
        }
    }

    /**
     * Static nested, so it can be created without a CSData and serializes without pulling one in.
     * Its money and workload values are strings and must be parsed before any arithmetic.
     */
    public static class CSUsers implements Serializable{
        private String userid;
        private String resumeid;
        private String userheaderimg; //头像
        private String username;
        private String jiben;
        private String yingfa; //应发
        private String beizhu; //备注
        private String ticheng; //提成
        private String koukuan; //扣款
        private String jobsalary; //日薪
        private String gongzuoliang; //工作量
        private String totalworkload; //总工作量
        private String totalpay; //总工资，总实发工资
        private String phone; //电话
        private String jobname; //工种
        private String totalworkday; //总工天
        private String workloanunit; //工量单位
        private String jobid;
        /**
         * A fresh worker row starts unchecked, while each ResumeDates day row starts checked.
         */
        private boolean ischeck = false;

        /**
         * Per-day entries for this worker; null until set, and the getter returns this same list.
         */
        private List<ResumeDates> resumedatedtos;

        public String getJobid() {
            return jobid;
        }

        public void setJobid(String jobid) {
            this.jobid = jobid;
        }

        public String getGongzuoliang() {
            return gongzuoliang;
        }

        public void setGongzuoliang(String gongzuoliang) {
            this.gongzuoliang = gongzuoliang;
        }

        public String getJiben() {
            return jiben;
        }

        public void setJiben(String jiben) {
            this.jiben = jiben;
        }

        public String getYingfa() {
            return yingfa;
        }

        public void setYingfa(String yingfa) {
            this.yingfa = yingfa;
        }

        public String getTotalworkload() {
            return totalworkload;
        }

        public void setTotalworkload(String totalworkload) {
            this.totalworkload = totalworkload;
        }

        public String getBeizhu() {
            return beizhu;
        }

        public void setBeizhu(String beizhu) {
            this.beizhu = beizhu;
        }

        public String getTicheng() {
            return ticheng;
        }

        public void setTicheng(String ticheng) {
            this.ticheng = ticheng;
        }

        public String getKoukuan() {
            return koukuan;
        }

        public void setKoukuan(String koukuan) {
            this.koukuan = koukuan;
        }

        public String getJobsalary() {
            return jobsalary;
        }

        public void setJobsalary(String jobsalary) {
            this.jobsalary = jobsalary;
        }

        public String getWorkloanunit() {
            return workloanunit;
        }

        public void setWorkloanunit(String workloanunit) {
            this.workloanunit = workloanunit;
        }

        public boolean isIscheck() {
            return ischeck;
        }

        public void setIscheck(boolean ischeck) {
            this.ischeck = ischeck;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getJobname() {
            return jobname;
        }

        public void setJobname(String jobname) {
            this.jobname = jobname;
        }

        public String getTotalpay() {
            return totalpay;
        }

        public void setTotalpay(String totalpay) {
            this.totalpay = totalpay;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getResumeid() {
            return resumeid;
        }

        public void setResumeid(String resumeid) {
            this.resumeid = resumeid;
        }

        public String getUserheaderimg() {
            return userheaderimg;
        }

        public void setUserheaderimg(String userheaderimg) {
            this.userheaderimg = userheaderimg;
        }

        public String getTotalworkday() {
            return totalworkday;
        }

        public void setTotalworkday(String totalworkday) {
            this.totalworkday = totalworkday;
        }

        public List<ResumeDates> getResumedatedtos() {
            return resumedatedtos;
        }

        public void setResumedatedtos(List<ResumeDates> resumedatedtos) {
            this.resumedatedtos = resumedatedtos;
        }

        /**
         * Inner class of CSUsers: creating one needs a CSUsers instance, as in user.new
         * ResumeDates(), and serializing one carries that CSUsers along.
         */
        public class ResumeDates implements Serializable{
            private String workdate;
            private String resumedateid;
            private String pay;
            private List<RollCalls> rollcall;
            private String checkinexception; //签到异常
            private String rollcallexception; //点名异常
            private String exceptionbycheckindesc; //签到异常说明
            private String exceptionbyrollcalldesc; //点名异常说明
            private String workload; //工作量
            private String workloadunit; //单位
            /**
             * Kept apart from pay and workload; nothing here computes any of them from the others.
             */
            private String salary; //某天所有的工资
            /**
             * Starts true, so each day counts as selected until it is cleared.
             */
            private boolean ischeck = true;

            public String getCheckinexception() {
                return checkinexception;
            }

            public void setCheckinexception(String checkinexception) {
                this.checkinexception = checkinexception;
            }

            public String getRollcallexception() {
                return rollcallexception;
            }

            public void setRollcallexception(String rollcallexception) {
                this.rollcallexception = rollcallexception;
            }

            public boolean isIscheck() {
                return ischeck;
            }

            public void setIscheck(boolean ischeck) {
                this.ischeck = ischeck;
            }

            public String getSalary() {
                return salary;
            }

            public void setSalary(String salary) {
                this.salary = salary;
            }

            public String getWorkloadunit() {
                return workloadunit;
            }

            public void setWorkloadunit(String workloadunit) {
                this.workloadunit = workloadunit;
            }

            public String getWorkload() {
                return workload;
            }

            public void setWorkload(String workload) {
                this.workload = workload;
            }

            public String getExceptionbyrollcalldesc() {
                return exceptionbyrollcalldesc;
            }

            public void setExceptionbyrollcalldesc(String exceptionbyrollcalldesc) {
                this.exceptionbyrollcalldesc = exceptionbyrollcalldesc;
            }

            public String getExceptionbycheckindesc() {
                return exceptionbycheckindesc;
            }

            public void setExceptionbycheckindesc(String exceptionbycheckindesc) {
                this.exceptionbycheckindesc = exceptionbycheckindesc;
            }

            public String getPay() {
                return pay;
            }

            public void setPay(String pay) {
                this.pay = pay;
            }

            public String getWorkdate() {
                return workdate;
            }

            public void setWorkdate(String workdate) {
                this.workdate = workdate;
            }

            public String getResumedateid() {
                return resumedateid;
            }

            public void setResumedateid(String resumedateid) {
                this.resumedateid = resumedateid;
            }

            public List<RollCalls> getRollcall() {
                return rollcall;
            }

            public void setRollcall(List<RollCalls> rollcall) {
                this.rollcall = rollcall;
            }

            /**
             * Inner class of ResumeDates, so serializing one also writes its ResumeDates and,
             * through it, the enclosing CSUsers.
             */
            public class RollCalls implements Serializable{
                private String time;
                private String imgurl;
                /**
                 * Distance is text, so comparing it against any limit needs parsing first.
                 */
                private String distance;
                private String optdesc;
                private String address;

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
            }
        }
    }
}
