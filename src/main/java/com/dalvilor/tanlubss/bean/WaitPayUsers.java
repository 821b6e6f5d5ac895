/*
 * Serializable data holder for a pending-pay listing: a list of job id/name pairs, a list of
 * per-user pay records, and two text totals, all reached through plain getters and setters with no
 * checks or conversion. Each UserdToList record bundles a user's identity, job, pay components,
 * workload and pay terms, a selection flag, and a list of SalaryDetails entries that pair a salary
 * with a work date. The three nested types are non-static inner classes, so each instance needs an
 * enclosing instance to be created and keeps a reference to it.
 */
package com.dalvilor.tanlubss.bean;

import java.io.Serializable;
import java.util.List;

public class WaitPayUsers implements Serializable{

    /**
     * Job entries, each pairing a job id with its name; null until set.
     */
    private List<JobdToList> jobdtolist;
    /**
     * Per-user pay records; the setter stores and the getter returns this same list reference, so
     * changes made through either show up here.
     */
    private List<UserdToList> userdtolist;
    /**
     * Overall amount kept as text, separate from each UserdToList's own totalpay; it must be
     * parsed before any arithmetic.
     */
    private String totalpay;
    private String topaysize;




    public List<UserdToList> getUserdtolist() {
        return userdtolist;
    }

    public void setUserdtolist(List<UserdToList> dlist) {
        this.userdtolist = dlist;
    }

    public List<JobdToList> getJobdtolist() {
        return jobdtolist;
    }

    public void setJobdtolist(List<JobdToList> jobdtolist) {
        this.jobdtolist = jobdtolist;
    }

    public String getTotalpay() {
        return totalpay;
    }

    public void setTotalpay(String totalpay) {
        this.totalpay = totalpay;
    }

    public String getTopaysize() {
        return topaysize;
    }

    public void setTopaysize(String topaysize) {
        this.topaysize = topaysize;
    }


    /**
     * Non-static inner class: it is created as outerInstance.new JobdToList(), and serializing it
     * also writes the enclosing WaitPayUsers, which is why the outer class has to stay
     * Serializable.
     */
    public class JobdToList implements Serializable{
        private String jobid;
        private String jobname;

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
    }

    /**
     * One user's pay record; being an inner class, it needs an enclosing WaitPayUsers. Every money
     * and count field is a string, so empty or non-numeric values pass through unchecked.
     */
    public class UserdToList implements Serializable{
        private String userid;
        private String jobid;
        private String jobname;
        private String sex;
        private String userheaderimg;
        private String deduction;//扣除
        private String bonus;//奖励
        private String corppay;
        private String basesalary;//基础工资
        private String username;
        private String usertotalworkload;
        private String phone;
        /**
         * Per-user total stored as given; this class does not derive it from basesalary, bonus,
         * deduction, corppay or couponpay.
         */
        private String totalpay;
        private String totalworkday;
        private String note;//工资备注
        /**
         * Selection state that starts false for each new record; only setChecked changes it.
         */
        private boolean isChecked = false;
        private String salarynoteno;
        private String inserttime;
        private String resumeid;
        private String jobtype;
        private String paytype;
        private String paytime;
        private String workloadunit;
        private String payunit;
        /**
         * Primitive int, so an unset value reads as 0 rather than null, unlike the string fields.
         */
        private int sign;
        private String hasevaluation;
        /**
         * Per-date breakdown of this user's pay; null until set, so check it before iterating.
         */
        private List<SalaryDetails> salarydetails;
        private String couponpay;

        public String getJobid() {
            return jobid;
        }

        public void setJobid(String jobid) {
            this.jobid = jobid;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getWorkloadunit() {
            return workloadunit;
        }

        public void setWorkloadunit(String workloadunit) {
            this.workloadunit = workloadunit;
        }

        public String getInserttime() {
            return inserttime;
        }

        public void setInserttime(String inserttime) {
            this.inserttime = inserttime;
        }

        public String getPayunit() {
            return payunit;
        }

        public void setPayunit(String payunit) {
            this.payunit = payunit;
        }

        public String getJobtype() {
            return jobtype;
        }

        public void setJobtype(String jobtype) {
            this.jobtype = jobtype;
        }

        public String getPaytime() {
            return paytime;
        }

        public void setPaytime(String paytime) {
            this.paytime = paytime;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public int getSign() {
            return sign;
        }

        public void setSign(int sign) {
            this.sign = sign;
        }

        public String getHasevaluation() {
            return hasevaluation;
        }

        public void setHasevaluation(String hasevaluation) {
            this.hasevaluation = hasevaluation;
        }

        public String getResumeid() {
            return resumeid;
        }

        public void setResumeid(String resumeid) {
            this.resumeid = resumeid;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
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

        public String getSalarynoteno() {
            return salarynoteno;
        }

        public void setSalarynoteno(String salarynoteno) {
            this.salarynoteno = salarynoteno;
        }

        public String getUserheaderimg() {
            return userheaderimg;
        }

        public void setUserheaderimg(String userheaderimg) {
            this.userheaderimg = userheaderimg;
        }

        public String getBasesalary() {
            return basesalary;
        }

        public void setBasesalary(String basesalary) {
            this.basesalary = basesalary;
        }

        public List<SalaryDetails> getSalarydetails() {
            return salarydetails;
        }

        public void setSalarydetails(List<SalaryDetails> slist) {
            this.salarydetails = slist;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getTotalpay() {
            return totalpay;
        }

        public void setTotalpay(String totalpay) {
            this.totalpay = totalpay;
        }

        public String getUsertotalworkload() {
            return usertotalworkload;
        }

        public void setUsertotalworkload(String usertotalworkload) {
            this.usertotalworkload = usertotalworkload;
        }

        public String getPaytype() {
            return paytype;
        }

        public void setPaytype(String paytype) {
            this.paytype = paytype;
        }

        public String getDeduction() {
            return deduction;
        }

        public void setDeduction(String deduction) {
            this.deduction = deduction;
        }

        public String getBonus() {
            return bonus;
        }

        public void setBonus(String bonus) {
            this.bonus = bonus;
        }

        public String getCorppay() {
            return corppay;
        }

        public void setCorppay(String corppay) {
            this.corppay = corppay;
        }

        public String getTotalworkday() {
            return totalworkday;
        }

        public void setTotalworkday(String totalworkday) {
            this.totalworkday = totalworkday;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getCouponpay() {
            return couponpay;
        }

        public void setCouponpay(String couponpay) {
            this.couponpay = couponpay;
        }

        /**
         * Inner class of UserdToList, itself inner to WaitPayUsers, so creating an entry needs a
         * UserdToList instance.
         */
        public class SalaryDetails implements Serializable{
           /**
            * Both fields are raw strings; no date format or currency is enforced.
            */
           private String salary;
           private String workdate;

            public String getWorkdate() {
                return workdate;
            }

            public void setWorkdate(String workdate) {
                this.workdate = workdate;
            }

            public String getSalary() {
                return salary;
            }

            public void setSalary(String salary) {
                this.salary = salary;
            }
        }


    }
}
