<#ftl output_format="HTML">
<#-- SVG image (svg = TemplateDataSvg): the image as data URI, sized and aligned on the page -->
<#assign flex = {"top": "flex-start", "left": "flex-start", "bottom": "flex-end", "right": "flex-end"}>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<style>
  html, body { margin: 0; padding: 0; width: 100%; height: 100%; }
  .image { display: flex; width: 100%; height: 100%;
           justify-content: ${flex[svg.horizontalAlignment]!svg.horizontalAlignment};
           align-items: ${flex[svg.verticalAlignment]!svg.verticalAlignment}; }
  .image img { width: ${svg.width}; max-width: ${svg.maxWidth}; height: ${svg.height}; max-height: ${svg.maxHeight};
               margin-left: ${svg.marginLeft}; margin-top: ${svg.marginTop}; }
</style>
</head>
<body>
<div class="image"><img src="${svg.imageData}" alt=""></div>
</body>
</html>
