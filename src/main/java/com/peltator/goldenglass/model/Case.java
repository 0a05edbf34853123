/*
 * Builds a case record from JSON text and exposes its parts through getters and setters. The
 * two-argument constructor takes a layout flag. With 3, the case fields sit under a "detail"
 * object beside commentDetail and fixedFields. With any other value they sit at the top level,
 * which is also what the one-argument constructor reads. Text fields are copied by key. The
 * medical, patient and inspection blocks are passed as JSON text to the inner Medical, Patient and
 * Inspection classes, which parse them the same way. A JSONException is printed and swallowed, so
 * callers can get an object whose later fields are still null.
 */
package com.peltator.goldenglass.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class Case {
    /**
     * 病例编号
     */
    private String caseNo;
    /**
     * 标题
     */
    private String title;

    /**
     * 术后病理诊断
     */
    private String surgical;

    /**
     * 手术细胞学诊断
     */
    private String diagnosis;

    /**
     * 分子诊断信息
     */
    private String moleIns;

    /**
     * 病理特异性检查图片
     */
    private String images;

    /**
     * 临床一般资料图片
     */
    private String yizhuImages;

    /**
     * 检查记录-影像
     */
    private String imageCheckList;

    /**
     * 检查记录-镜像
     */
    private String mirrorCheckList;

    /**
     * 检查记录-血液
     */
    private String bloodCheckList;

    /**
     * 检查记录-肿瘤标志物
     */
    private String tumorCheckList;

    /**
     * 用药记录
     */
    private Medical medical;
    /**
     * 病例基本信息
     */
    private Patient patient;
    /**
     * 检查资料
     */
    private Inspection inspection;

    /**
     * 评论详情
     */
    private String commentDetail;

    /**
     * 固定字段
     */
    private List<String> fixedFields;

    /**
     * Null unless the type-3 constructor found this key or setCommentDetail was called.
     */
    public String getCommentDetail() {
        return commentDetail;
    }

    public void setCommentDetail(String commentDetail) {
        this.commentDetail = commentDetail;
    }

    /**
     * There is no setter. The list is filled only by the type-3 constructor, and the stored list
     * itself is returned rather than a copy.
     */
    public List<String> getFixedFields() {
        return fixedFields;
    }

    /**
     * Reads dcwStr in the layout chosen by type. Example with type 3:
     * {"commentDetail":"ok","fixedFields":["title"],"detail":{"caseNo":"C1","title":"T"}} sets
     * commentDetail to "ok", fixedFields to a list holding "title", caseNo to "C1" and title to
     * "T". Every other field stays null because its key is absent. Any other type expects
     * {"caseNo":"C1",...} at the top level and leaves commentDetail and fixedFields null.
     */
    public Case(String dcwStr, int type) {
        // Type 3 is the wrapped layout: the case fields are under "detail", and the comment and
        // the fixed-field list sit beside it.
        if (type == 3) {
            try {
                JSONObject jsobt = JSONObject.parseObject(dcwStr);
                commentDetail = jsobt.getString("commentDetail");
                // This branch needs a "detail" object, because every case field below is read
                // through dcw.
                JSONObject dcw = jsobt.getJSONObject("detail");
                // fixedFields is fetched as text and turned back into a list by JSONArray.parse.
                // The cast to List<String> does not check each element.
                String fixedFieldStr = jsobt.getString("fixedFields");
                fixedFields = (List<String>) JSONArray.parse(fixedFieldStr);

                // Each key is copied as it is. An absent key leaves its field null instead of
                // failing.
                caseNo = dcw.getString("caseNo");
                title = dcw.getString("title");
                surgical = dcw.getString("surgical");
                diagnosis = dcw.getString("diagnosis");
                moleIns = dcw.getString("moleIns");
                images = dcw.getString("images");
                yizhuImages = dcw.getString("yizhuImages");
                imageCheckList = dcw.getString("imageCheckList");
                mirrorCheckList = dcw.getString("mirrorCheckList");
                bloodCheckList = dcw.getString("bloodCheckList");
                tumorCheckList = dcw.getString("tumorCheckList");


                // Each nested block arrives as JSON text and is parsed by its inner class. When
                // the key is absent the field stays null, so callers of getMedical, getPatient and
                // getInspection must allow for null. The inner constructors catch their own
                // JSONException, so a malformed block gives an object with null fields and this
                // constructor keeps going.
                String medicalStr = dcw.getString("medical");
                if (medicalStr != null)
                    medical = new Medical(medicalStr);
                String patientStr = dcw.getString("patient");
                if (patientStr != null)
                    patient = new Patient(patientStr);
                String inspectionStr = dcw.getString("inspection");
                if (inspectionStr != null)
                    inspection = new Inspection(inspectionStr);

            } catch (JSONException e) {
                // Only JSONException is caught. Fields assigned before the failure keep their
                // values, the rest stay null, and the object still reaches the caller.
                e.printStackTrace();
            }
        } else {
            // Flat layout: the same keys are read from the top-level object, exactly as in
            // Case(String). commentDetail and fixedFields are not touched.
            try {
                JSONObject jsobt = JSONObject.parseObject(dcwStr);
                caseNo = jsobt.getString("caseNo");
                title = jsobt.getString("title");
                surgical = jsobt.getString("surgical");
                diagnosis = jsobt.getString("diagnosis");
                moleIns = jsobt.getString("moleIns");
                images = jsobt.getString("images");
                yizhuImages = jsobt.getString("yizhuImages");
                imageCheckList = jsobt.getString("imageCheckList");
                mirrorCheckList = jsobt.getString("mirrorCheckList");
                bloodCheckList = jsobt.getString("bloodCheckList");
                tumorCheckList = jsobt.getString("tumorCheckList");

                String medicalStr = jsobt.getString("medical");
                if (medicalStr != null)
                    medical = new Medical(medicalStr);
                String patientStr = jsobt.getString("patient");
                if (patientStr != null)
                    patient = new Patient(patientStr);
                String inspectionStr = jsobt.getString("inspection");
                if (inspectionStr != null)
                    inspection = new Inspection(inspectionStr);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Parses the same way as Case(dcwStr, t) with any t other than 3: keys are read from the top
     * level, and commentDetail and fixedFields stay null.
     */
    public Case(String dcwStr) {
        try {
            JSONObject jsobt = JSONObject.parseObject(dcwStr);
            caseNo = jsobt.getString("caseNo");
            title = jsobt.getString("title");
            surgical = jsobt.getString("surgical");
            diagnosis = jsobt.getString("diagnosis");
            moleIns = jsobt.getString("moleIns");
            images = jsobt.getString("images");
            yizhuImages = jsobt.getString("yizhuImages");
            imageCheckList = jsobt.getString("imageCheckList");
            mirrorCheckList = jsobt.getString("mirrorCheckList");
            bloodCheckList = jsobt.getString("bloodCheckList");
            tumorCheckList = jsobt.getString("tumorCheckList");

            String medicalStr = jsobt.getString("medical");
            if (medicalStr != null)
                medical = new Medical(medicalStr);
            String patientStr = jsobt.getString("patient");
            if (patientStr != null)
                patient = new Patient(patientStr);
            String inspectionStr = jsobt.getString("inspection");
            if (inspectionStr != null)
                inspection = new Inspection(inspectionStr);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getCaseNo() {
        return caseNo;
    }

    public void setCaseNo(String caseNo) {
        this.caseNo = caseNo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Medical getMedical() {
        return medical;
    }

    public void setMedical(Medical medical) {
        this.medical = medical;
    }

    public Patient getPatient() {
        return patient;
    }

    public void setPatient(Patient patient) {
        this.patient = patient;
    }

    public String getSurgical() {
        return surgical;
    }

    public void setSurgical(String surgical) {
        this.surgical = surgical;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public String getMoleIns() {
        return moleIns;
    }

    public void setMoleIns(String moleIns) {
        this.moleIns = moleIns;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public Inspection getInspection() {
        return inspection;
    }

    public void setInspection(Inspection inspection) {
        this.inspection = inspection;
    }

    public String getYizhuImages() {
        return yizhuImages;
    }

    public void setYizhuImages(String yizhuImages) {
        this.yizhuImages = yizhuImages;
    }

    public String getImageCheckList() {
        return imageCheckList;
    }

    public void setImageCheckList(String imageCheckList) {
        this.imageCheckList = imageCheckList;
    }

    public String getMirrorCheckList() {
        return mirrorCheckList;
    }

    public void setMirrorCheckList(String mirrorCheckList) {
        this.mirrorCheckList = mirrorCheckList;
    }

    public String getBloodCheckList() {
        return bloodCheckList;
    }

    public void setBloodCheckList(String bloodCheckList) {
        this.bloodCheckList = bloodCheckList;
    }

    public String getTumorCheckList() {
        return tumorCheckList;
    }

    public void setTumorCheckList(String tumorCheckList) {
        this.tumorCheckList = tumorCheckList;
    }

    /**
     * Inspection results parsed from the case's "inspection" block. As a non-static inner class,
     * each instance belongs to an enclosing Case, so outside Case it is created as someCase.new
     * Inspection(json).
     */
    public class Inspection {
        /**
         * 镜像检查结果
         */
        private String mirror;

        /**
         * 基础体征
         */
        private String physical;

        /**
         * 血液检查结果
         */
        private String blood;

        /**
         * 影像检查结果
         */
        private String image;

        /**
         * 肿瘤标志物检查结果
         */
        private String tumorSign;

        /**
         * Copies mirror, physical, blood, image and tumorSign by key, leaving absent keys null. If
         * parsing fails, the exception is printed and the fields stay null.
         */
        public Inspection(String inspectionStr) {
            try {
                JSONObject jsobt = JSONObject.parseObject(inspectionStr);
                mirror = jsobt.getString("mirror");
                physical = jsobt.getString("physical");
                blood = jsobt.getString("blood");
                image = jsobt.getString("image");
                tumorSign = jsobt.getString("tumorSign");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public String getMirror() {
            return mirror;
        }

        public void setMirror(String mirror) {
            this.mirror = mirror;
        }

        public String getPhysical() {
            return physical;
        }

        public void setPhysical(String physical) {
            this.physical = physical;
        }

        public String getBlood() {
            return blood;
        }

        public void setBlood(String blood) {
            this.blood = blood;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getTumorSign() {
            return tumorSign;
        }

        public void setTumorSign(String tumorSign) {
            this.tumorSign = tumorSign;
        }

    }

    /**
     * Patient background parsed from the case's "patient" block. Like Inspection, it is tied to an
     * enclosing Case instance.
     */
    public class Patient {

        /**
         * 招录医生
         */
        private String majorDoctor;

        /**
         * 菜单
         */
        private String dish;

        /**
         * 基本情况
         */
        private String basic;

        /**
         * 病史
         */
        private String disease;

        /**
         * Reads majorDoctor, dish, basic and disease by key, with the same null-on-absence and
         * catch-and-print handling as Inspection.
         */
        public Patient(String patientStr) {
            try {
                JSONObject jsobt = JSONObject.parseObject(patientStr);
                majorDoctor = jsobt.getString("majorDoctor");
                dish = jsobt.getString("dish");
                basic = jsobt.getString("basic");
                disease = jsobt.getString("disease");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public String getMajorDoctor() {
            return majorDoctor;
        }

        public void setMajorDoctor(String majorDoctor) {
            this.majorDoctor = majorDoctor;
        }

        public String getDish() {
            return dish;
        }

        public void setDish(String dish) {
            this.dish = dish;
        }

        public String getBasic() {
            return basic;
        }

        public void setBasic(String basic) {
            this.basic = basic;
        }

        public String getDisease() {
            return disease;
        }

        public void setDisease(String disease) {
            this.disease = disease;
        }

    }

    /**
     * Treatment history parsed from the case's "medical" block, one text field per kind of
     * therapy. It is also an inner class that needs an enclosing Case.
     */
    public class Medical {

        /**
         * 化疗
         */
        private String chrt;

        /**
         * 靶向治疗
         */
        private String targetedTherapy;

        /**
         * 放疗
         */
        private String radiotherapy;

        /**
         * 内分泌治疗
         */
        private String endocrineTherapy;

        /**
         * 免疫治疗
         */
        private String immunotherapy;

        /**
         * Reads each therapy field by key like the other inner classes. A parse failure is printed
         * and leaves unread fields null.
         */
        public Medical(String medicalStr) {
            try {
                JSONObject jsobt = JSONObject.parseObject(medicalStr);
                chrt = jsobt.getString("chrt");
                targetedTherapy = jsobt.getString("targetedTherapy");
                radiotherapy = jsobt.getString("radiotherapy");
                endocrineTherapy = jsobt.getString("endocrineTherapy");
                immunotherapy = jsobt.getString("immunotherapy");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public String getChrt() {
            return chrt;
        }

        public void setChrt(String chrt) {
            this.chrt = chrt;
        }

        public String getTargetedTherapy() {
            return targetedTherapy;
        }

        public void setTargetedTherapy(String targetedTherapy) {
            this.targetedTherapy = targetedTherapy;
        }

        public String getRadiotherapy() {
            return radiotherapy;
        }

        public void setRadiotherapy(String radiotherapy) {
            this.radiotherapy = radiotherapy;
        }

        public String getEndocrineTherapy() {
            return endocrineTherapy;
        }

        public void setEndocrineTherapy(String endocrineTherapy) {
            this.endocrineTherapy = endocrineTherapy;
        }

        public String getImmunotherapy() {
            return immunotherapy;
        }

        public void setImmunotherapy(String immunotherapy) {
            this.immunotherapy = immunotherapy;
        }

    }

}
