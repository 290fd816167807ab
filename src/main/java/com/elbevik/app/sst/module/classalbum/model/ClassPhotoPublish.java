package com.elbevik.app.sst.module.classalbum.model;

import java.io.Serializable;

/**
 * One photo added to an album, as AddClassAlbumPhoto answers it. The publish screens only count
 * the answer as a success and read no field of it.
 */
public class ClassPhotoPublish implements Serializable {
}
